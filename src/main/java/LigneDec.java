/*
 * Parses one line of a GEDCOM file into a hierarchy level, a tag code and up to two text values.
 * The constructor does all the splitting and fills the package-visible fields, calling computeTag
 * to turn the tag word into a TagDesc constant. getChar, getId and getNonId later read contenu to
 * get a character set code, a cross-reference id or the text after one. An empty line leaves level
 * and tag at -1 and contenu empty.
 */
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
  public LigneDec(String ligne, int numLigne)
  {
    // Space and newline both split words at first; a later call to nextToken("\n") switches the
    // delimiter set to newline only, so the rest of the line, spaces included, comes back as one
    // token.
    StringTokenizer tokens =
      new StringTokenizer(ligne, " \n");
    level = -1;
    tag = -1;
    contenu = "";
    contenu2 = null;
    String mot;
    if (tokens.hasMoreTokens())
      {
	/* Le niveau hierarchique de la ligne sert a determiner le type
           d'informations fourni sur cette ligne. */
	Integer niveau = new Integer(-1);
	// A non-numeric first word is logged with the line number and text, and level stays -1; the
	// words after it are still read.
	try
	  {
	    niveau = new Integer(tokens.nextToken());
	  }
	catch (NumberFormatException e)
	  {
	    Log.println(Mess.iformat(89, numLigne, ligne));
	  }
	level = niveau.intValue();
        if (tokens.hasMoreTokens())
	  {
	    mot = tokens.nextToken();
	    if (mot.length() >0 && mot.charAt(0) == ' ')
	      mot = mot.substring(1);
	    // A word starting with '@' after the level is a cross-reference id, so the tag is the next
	    // word and any value after it goes to contenu2, trimmed. For example "0 @I1@ INDI" gives
	    // level 0, contenu "@I1@", tag INDI and contenu2 null.
	    if (mot.charAt(0) == '@')
	      {
		// Ligne de la forme : niveau @id@ TAG [valeur]
		contenu = mot;
		if (tokens.hasMoreTokens())
		  {
		    tag = computeTag(tokens.nextToken());
		    if (tokens.hasMoreTokens())
		      contenu2 = tokens.nextToken("\n").trim();
		  }
	      }
	    else
	      {
		tag = computeTag(mot);
		if (tokens.hasMoreTokens())
		  {
		    // Otherwise the second word is the tag and the whole remainder of the line is the
		    // value. For "1 NAME Jean /Dupont/" the token is " Jean /Dupont/", whose one
		    // separating space is dropped to give "Jean /Dupont/"; any further leading spaces are
		    // kept.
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
    // A string of only spaces has no words and gives BAD.
    if (tokens.countTokens() == 0)
      return t;
    String mot = tokens.nextToken();
    // Underscore-prefixed tags not matched here (only _DATE, _PRIM and _SHAR are) end as NONSTD at
    // the bottom of the chain; DIV and DIVF are told apart because each test is an exact
    // comparison.
    if (mot.compareTo("ABBR") == 0)
      t = ABBR;
    else if (mot.compareTo("ADOP") == 0)
      t = ADOP;
    else if (mot.compareTo("ADDR") == 0)
      t = ADDR;
    else if (mot.compareTo("AGE") == 0)
      t = AGE;
    else if (mot.compareTo("ALIA") == 0)
      t = ALIA;
    else if (mot.compareTo("ANUL") == 0)
      t = ANUL;
    else if (mot.compareTo("ASSO") == 0)
      t = ASSO;
    else if (mot.compareTo("AUTH") == 0)
      t = AUTH;
    else if (mot.compareTo("BAPM") == 0)
      t = BAPM;
    else if (mot.compareTo("BIRT") == 0)
      t = BIRT;
    else if (mot.compareTo("BURI") == 0)
      t = BURI;
    else if (mot.compareTo("CAUS") == 0)
      t = CAUS;
    else if (mot.compareTo("CENS") == 0)
      t = CENS;
    else if (mot.compareTo("CHAN") == 0)
      t = CHAN;
    else if (mot.compareTo("CHAR") == 0)
      t = CHAR;
    else if (mot.compareTo("CHIL") == 0)
      t = CHIL;
    else if (mot.compareTo("CHR") == 0)
      t = CHR;
    else if (mot.compareTo("CONC") == 0)
      t = CONC;
    else if (mot.compareTo("CONF") == 0)
      t = CONF;
    else if (mot.compareTo("CONT") == 0)
      t = CONT;
    else if (mot.compareTo("CORP") == 0)
      t = CORP;
    else if (mot.compareTo("CREM") == 0)
      t = CREM;
    else if (mot.compareTo("DATA") == 0)
      t = DATA;
    else if (mot.compareTo("DATE") == 0)
      t = DATE;
    else if (mot.compareTo("_DATE") == 0)
      t = _DATE;
    else if (mot.compareTo("DEAT") == 0)
      t = DEAT;
    else if (mot.compareTo("DEST") == 0)
      t = DEST;
    else if (mot.compareTo("DSCR") == 0)
      t = DSCR;
    else if (mot.compareTo("DIV") == 0)
      t = DIV;
    else if (mot.compareTo("DIVF") == 0)
      t = DIVF;
    else if (mot.compareTo("EMIG") == 0)
      t = EMIG;
    else if (mot.compareTo("ENGA") == 0)
      t = ENGA;
    else if (mot.compareTo("EVEN") == 0)
      t = EVEN;
    else if (mot.compareTo("FAM") == 0)
      t = FAM;
    else if (mot.compareTo("FAMC") == 0)
      t = FAMC;
    else if (mot.compareTo("FAMS") == 0)
      t = FAMS;
    else if (mot.compareTo("FILE") == 0)
      t = FILE;
    else if (mot.compareTo("FORM") == 0)
      t = FORM;
    else if (mot.compareTo("GEDC") == 0)
      t = GEDC;
    else if (mot.compareTo("GIVN") == 0)
      t = GIVN;
    else if (mot.compareTo("GRAD") == 0)
      t = GRAD;
    else if (mot.compareTo("HEAD") == 0)
      t = HEAD;
    else if (mot.compareTo("HUSB") == 0)
      t = HUSB;
    else if (mot.compareTo("IMMI") == 0)
      t = IMMI;
    else if (mot.compareTo("INDI") == 0)
      t = INDI;
    else if (mot.compareTo("LANG") == 0)
      t = LANG;
    else if (mot.compareTo("MARB") == 0)
      t = MARB;
    else if (mot.compareTo("MARC") == 0)
      t = MARC;
    else if (mot.compareTo("MARL") == 0)
      t = MARL;
    else if (mot.compareTo("MARR") == 0)
      t = MARR;
    else if (mot.compareTo("MARS") == 0)
      t = MARS;
    else if (mot.compareTo("NAME") == 0)
      t = NAME;
    else if (mot.compareTo("NICK") == 0)
      t = NICK;
    else if (mot.compareTo("NOTE") == 0)
      t = NOTE;
    else if (mot.compareTo("NPFX") == 0)
      t = NPFX;
    else if (mot.compareTo("NSFX") == 0)
      t = NSFX;
    else if (mot.compareTo("OBJE") == 0)
      t = OBJE;
    else if (mot.compareTo("OCCU") == 0)
      t = OCCU;
    else if (mot.compareTo("ORDI") == 0)
      t = ORDI;
    else if (mot.compareTo("PAGE") == 0)
      t = PAGE;
    else if (mot.compareTo("PEDI") == 0)
      t = PEDI;
    else if (mot.compareTo("PHON") == 0)
      t = PHON;
    else if (mot.compareTo("PLAC") == 0)
      t = PLAC;
    else if (mot.compareTo("_PRIM") == 0)
      t = _PRIM;
    else if (mot.compareTo("PUBL") == 0)
      t = PUBL;
    else if (mot.compareTo("QUAY") == 0)
      t = QUAY;
    else if (mot.compareTo("REFN") == 0)
      t = REFN;
    else if (mot.compareTo("RELA") == 0)
      t = RELA;
    else if (mot.compareTo("RELI") == 0)
      t = RELI;
    else if (mot.compareTo("RESI") == 0)
      t = RESI;
    else if (mot.compareTo("RFN") == 0)
      t = RFN;
    else if (mot.compareTo("ROLE") == 0)
      t = ROLE;
    else if (mot.compareTo("SEX") == 0)
      t = SEX;
    else if (mot.compareTo("SOUR") == 0)
      t = SOUR;
    else if (mot.compareTo("_SHAR") == 0)
      t = _SHAR;
    else if (mot.compareTo("SUBM") == 0)
      t = SUBM;
    else if (mot.compareTo("SURN") == 0)
      t = SURN;
    else if (mot.compareTo("TEXT") == 0)
      t = TEXT;
    else if (mot.compareTo("TIME") == 0)
      t = TIME;
    else if (mot.compareTo("TITL") == 0)
      t = TITL;
    else if (mot.compareTo("TRLR") == 0)
      t = TRLR;
    else if (mot.compareTo("TYPE") == 0)
      t = TYPE;
    else if (mot.compareTo("VERS") == 0)
      t = VERS;
    else if (mot.compareTo("WIFE") == 0)
      t = WIFE;
    else if (mot.compareTo("WILL") == 0)
      t = WILL;
    else if (mot.charAt(0) == '_')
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
    // Leading and trailing spaces are ignored. The id is what lies between the first '@' and the
    // next one, and the search for the closing '@' starts at index 2 so the id has at least one
    // character.
    String s = contenu.trim();
    int i = 2;
    int l = s.length();
    if (l < 2 || s.charAt(0) != '@') return null;
    // An '@' right after the first one gives no id, so text starting with "@@" returns null.
    if (s.charAt(1) == '@') return null;
    while (i < l)
      {
	if (s.charAt(i) == '@') break;
	i++;
      }
    if (i == l) return null;
    // For "@F3@" the loop stops at index 3 and "F3" is returned; "@F3" with no closing '@'
    // returned null above.
    return s.substring(1, i);
  }

  /** Suppression d'un eventuel pointeur vers pointeur */
  public String getNonId()
  {
    // Same scan as getId. When contenu holds no id it comes back whole and untrimmed; otherwise
    // only the text after the closing '@' is kept.
    String s = contenu.trim();
    int i = 2;
    int l = s.length();
    if (l < 2 || s.charAt(0) != '@') return contenu;
    if (s.charAt(1) == '@') return contenu;
    while (i < l)
      {
	if (s.charAt(i) == '@') break;
	i++;
      }
    if (i == l) return contenu;
    // The returned text is not trimmed, so "@N1@ texte" gives " texte" with its space, while
    // "@N1@" alone gives "".
    if (i < l-1)
      return s.substring(i+1);
    else
      return "";
  }
}
