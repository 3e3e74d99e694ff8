import java.util.StringTokenizer;

/** Analyse de la syntaxe d'une ligne du fichier */
public class LigneDec implements TagDesc, TypeChar
{
  /** Niveau hierarchique de la ligne */
  int level;

  /** Tag correspondant a la ligne */
  int tag;

  /** Contenu de la premiere pseudo-valeur */
  String contenu;

  /** Contenu de la deuxieme pseudo-valeur, eventuellement null */
  String contenu2;
  
  /** Constructeur analysant une ligne lue */
  public LigneDec(String s, int i)
  {
    // Parses a line of the form "level [@id@] TAG [value]"; level and tag stay -1 when absent, and
    // a non-numeric level is logged and left at -1.
    StringTokenizer tokens =
      new StringTokenizer(s, " \n");
    level = -1;
    tag = -1;
    contenu = "";
    contenu2 = null;
    String s2;
    if (tokens.hasMoreTokens())
      {
	/* Le niveau hierarchique de la ligne sert a determiner le type
           d'informations fourni sur cette ligne. */
	Integer i1 = new Integer(-1);
	try
	  {
	    i1 = new Integer(tokens.nextToken());
	  }
	catch (NumberFormatException e)
	  {
	    Log.println(Mess.iformat(89, i, s));
	  }
	level = i1.intValue();
        if (tokens.hasMoreTokens())
	  {
	    s2 = tokens.nextToken();
	    if (s2.length() >0 && s2.charAt(0) == ' ')
	      s2 = s2.substring(1);
	    // An identifier in second position is kept in contenu with its '@' signs, and the tag
	    // comes after it.
	    if (s2.charAt(0) == '@')
	      {
		// Ligne de la forme : niveau @id@ TAG [valeur]
		contenu = s2;
		if (tokens.hasMoreTokens())
		  {
		    tag = computeTag(tokens.nextToken());
		    // Switching the delimiter to newline returns the rest of the line, spaces included;
		    // trimming then removes the separating space.
		    if (tokens.hasMoreTokens())
		      contenu2 = tokens.nextToken("\n").trim();
		  }
	      }
	    else
	      {
		tag = computeTag(s2);
		if (tokens.hasMoreTokens())
		  {
		    // With newline as the only delimiter, the value starts with the space that followed
		    // the tag; only that one space is removed, so inner and trailing spaces are kept.
		    contenu = tokens.nextToken("\n");
		    if (contenu.length() >0 && contenu.charAt(0) == ' ')
		      contenu = contenu.substring(1);
		  }
	      }
	  }
      }
  }
  
  /** Calcul du code du tag a partir de son libelle */
  int computeTag(String s)
  {
    // Only the first space-separated word counts and the match is case-sensitive, so "BIRT" gives
    // BIRT; an empty string or an unknown tag gives BAD.
    int t = BAD;
    StringTokenizer tokens =
      new StringTokenizer(s, " ");
    if (tokens.countTokens() == 0)
      return t;
    String t2 = tokens.nextToken();
    if (t2.compareTo("ABBR") == 0)
      t = ABBR;
    else if (t2.compareTo("ADOP") == 0)
      t = ADOP;
    else if (t2.compareTo("ADDR") == 0)
      t = ADDR;
    else if (t2.compareTo("AGE") == 0)
      t = AGE;
    else if (t2.compareTo("ALIA") == 0)
      t = ALIA;
    else if (t2.compareTo("ANUL") == 0)
      t = ANUL;
    else if (t2.compareTo("ASSO") == 0)
      t = ASSO;
    else if (t2.compareTo("AUTH") == 0)
      t = AUTH;
    else if (t2.compareTo("BAPM") == 0)
      t = BAPM;
    else if (t2.compareTo("BIRT") == 0)
      t = BIRT;
    else if (t2.compareTo("BURI") == 0)
      t = BURI;
    else if (t2.compareTo("CAUS") == 0)
      t = CAUS;
    else if (t2.compareTo("CENS") == 0)
      t = CENS;
    else if (t2.compareTo("CHAN") == 0)
      t = CHAN;
    else if (t2.compareTo("CHAR") == 0)
      t = CHAR;
    else if (t2.compareTo("CHIL") == 0)
      t = CHIL;
    else if (t2.compareTo("CHR") == 0)
      t = CHR;
    else if (t2.compareTo("CONC") == 0)
      t = CONC;
    else if (t2.compareTo("CONF") == 0)
      t = CONF;
    else if (t2.compareTo("CONT") == 0)
      t = CONT;
    else if (t2.compareTo("CORP") == 0)
      t = CORP;
    else if (t2.compareTo("CREM") == 0)
      t = CREM;
    else if (t2.compareTo("DATA") == 0)
      t = DATA;
    else if (t2.compareTo("DATE") == 0)
      t = DATE;
    else if (t2.compareTo("_DATE") == 0)
      t = _DATE;
    else if (t2.compareTo("DEAT") == 0)
      t = DEAT;
    else if (t2.compareTo("DEST") == 0)
      t = DEST;
    else if (t2.compareTo("DSCR") == 0)
      t = DSCR;
    else if (t2.compareTo("DIV") == 0)
      t = DIV;
    else if (t2.compareTo("DIVF") == 0)
      t = DIVF;
    else if (t2.compareTo("EMIG") == 0)
      t = EMIG;
    else if (t2.compareTo("ENGA") == 0)
      t = ENGA;
    else if (t2.compareTo("EVEN") == 0)
      t = EVEN;
    else if (t2.compareTo("FAM") == 0)
      t = FAM;
    else if (t2.compareTo("FAMC") == 0)
      t = FAMC;
    else if (t2.compareTo("FAMS") == 0)
      t = FAMS;
    else if (t2.compareTo("FILE") == 0)
      t = FILE;
    else if (t2.compareTo("FORM") == 0)
      t = FORM;
    else if (t2.compareTo("GEDC") == 0)
      t = GEDC;
    else if (t2.compareTo("GIVN") == 0)
      t = GIVN;
    else if (t2.compareTo("GRAD") == 0)
      t = GRAD;
    else if (t2.compareTo("HEAD") == 0)
      t = HEAD;
    else if (t2.compareTo("HUSB") == 0)
      t = HUSB;
    else if (t2.compareTo("IMMI") == 0)
      t = IMMI;
    else if (t2.compareTo("INDI") == 0)
      t = INDI;
    else if (t2.compareTo("LANG") == 0)
      t = LANG;
    else if (t2.compareTo("MARB") == 0)
      t = MARB;
    else if (t2.compareTo("MARC") == 0)
      t = MARC;
    else if (t2.compareTo("MARL") == 0)
      t = MARL;
    else if (t2.compareTo("MARR") == 0)
      t = MARR;
    else if (t2.compareTo("MARS") == 0)
      t = MARS;
    else if (t2.compareTo("NAME") == 0)
      t = NAME;
    else if (t2.compareTo("NICK") == 0)
      t = NICK;
    else if (t2.compareTo("NOTE") == 0)
      t = NOTE;
    else if (t2.compareTo("NPFX") == 0)
      t = NPFX;
    else if (t2.compareTo("NSFX") == 0)
      t = NSFX;
    else if (t2.compareTo("OBJE") == 0)
      t = OBJE;
    else if (t2.compareTo("OCCU") == 0)
      t = OCCU;
    else if (t2.compareTo("ORDI") == 0)
      t = ORDI;
    else if (t2.compareTo("PAGE") == 0)
      t = PAGE;
    else if (t2.compareTo("PEDI") == 0)
      t = PEDI;
    else if (t2.compareTo("PHON") == 0)
      t = PHON;
    else if (t2.compareTo("PLAC") == 0)
      t = PLAC;
    else if (t2.compareTo("_PRIM") == 0)
      t = _PRIM;
    else if (t2.compareTo("PUBL") == 0)
      t = PUBL;
    else if (t2.compareTo("QUAY") == 0)
      t = QUAY;
    else if (t2.compareTo("REFN") == 0)
      t = REFN;
    else if (t2.compareTo("RELA") == 0)
      t = RELA;
    else if (t2.compareTo("RELI") == 0)
      t = RELI;
    else if (t2.compareTo("RESI") == 0)
      t = RESI;
    else if (t2.compareTo("RFN") == 0)
      t = RFN;
    else if (t2.compareTo("ROLE") == 0)
      t = ROLE;
    else if (t2.compareTo("SEX") == 0)
      t = SEX;
    else if (t2.compareTo("SOUR") == 0)
      t = SOUR;
    else if (t2.compareTo("_SHAR") == 0)
      t = _SHAR;
    else if (t2.compareTo("SUBM") == 0)
      t = SUBM;
    else if (t2.compareTo("SURN") == 0)
      t = SURN;
    else if (t2.compareTo("TEXT") == 0)
      t = TEXT;
    else if (t2.compareTo("TIME") == 0)
      t = TIME;
    else if (t2.compareTo("TITL") == 0)
      t = TITL;
    else if (t2.compareTo("TRLR") == 0)
      t = TRLR;
    else if (t2.compareTo("TYPE") == 0)
      t = TYPE;
    else if (t2.compareTo("VERS") == 0)
      t = VERS;
    else if (t2.compareTo("WIFE") == 0)
      t = WIFE;
    else if (t2.compareTo("WILL") == 0)
      t = WILL;
    else if (t2.charAt(0) == '_')
      t = NONSTD; // tag personnalise
    return t;
  }
  
  /** Analyse du code du caractere */
  public int getChar()
  {
    // Exact, case-sensitive match; any other value, including an empty one, maps to ASCII.
    if (contenu.compareTo("ASCII") == 0)
      return ASCII;
    if (contenu.compareTo("IBMPC") == 0)
      return IBMPC;
    if (contenu.compareTo("ANSEL") == 0)
      return ANSEL;
    if (contenu.compareTo("UNICODE") == 0)
      return UNICODE;
    return ASCII;
  }

  /** Extraction du pointeur correspondant a un pointeur */
  public String getId()
  {
    // Returns the text between the first two '@', so "@I12@ foo" gives "I12". Returns null unless
    // contenu starts with '@' followed by a non-'@' character and contains a closing '@'.
    String s = contenu.trim();
    // Starting at 2 makes the identifier at least one character long.
    int i = 2;
    int l = s.length();
    if (l < 2 || s.charAt(0) != '@') return null;
    if (s.charAt(1) == '@') return null;
    while (i < l)
      {
	if (s.charAt(i) == '@') break;
	i++;
      }
    if (i == l) return null;
    return s.substring(1, i);
  }

  /** Suppression d'un eventuel pointeur vers pointeur */
  public String getNonId()
  {
    // Returns what follows the closing '@' of a leading identifier, so "@I12@ foo" gives " foo"
    // with its space, and "@I12@" gives "". Without such an identifier contenu is returned
    // untrimmed.
    String s = contenu.trim();
    int i = 2;
    int l = s.length();
    if (l < 2 || s.charAt(0) != '@') return contenu;
    if (s.charAt(1) == '@') return contenu;
    String s2;
    while (i < l)
      {
	if (s.charAt(i) == '@') break;
	i++;
      }
    if (i == l) return contenu;
    if (i < l-1)
      s2 = s.substring(i+1);
    else
      s2 = "";
    return s2;
  }
}
