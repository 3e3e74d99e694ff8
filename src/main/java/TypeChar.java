/**
 * Four constant int codes, 0 to 3, one per named character set.
 */
interface TypeChar
{
  int 
    ASCII = 0,
    IBMPC = 1,
    ANSEL = 2,
    UNICODE = 3;
}
