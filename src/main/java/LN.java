import java.util.GregorianCalendar;

/** Structure elementaire pour trier un evenement sur 
 * sa localisation (Lieu, Nom) et sur sa date */
abstract class LN implements Comparable
{
  /** Lieu de l'evenement */
  public String lieu;

  /** Nom de tri de la personne en cause dans l'evenement */
  public String nomTri;

  /** Nom et prenoms d'affichage, eventuellement avec informations supplementaires */
  public String nomAffichage;

  /** Caractere identifiant l'evenement */
  public char evt;

  /** Date de l'evenement */
  public GregorianCalendar date;

  /** Individu concerne par l'evenement */
  public Individu ind;

  /** Numero de page sur lequel l'evenement apparait */
  public int pageIndex;

  /** Numero de page du fichier de preference pour acceder
   * aux informations de l'individu concerne par l'evenement */
  public int numLP;
  
  /** Numero du fichier de preference pour acceder
   * aux informations de l'individu concerne par l'evenement */
  public int ficLP;
  
  /** Indice dans la liste du Scroll du nom de l'individu */
  public int numIndividu;
  
  /**
   * Null place and sort name become empty strings so subclasses can compare them without null
   * checks; nomAffichage and date are stored as given and may be null.
   */
  public LN(String l, String nt, String nomAff, char e, GregorianCalendar d, 
	    Individu i, int p, int ni, int flp, int nlp)
  {
    if (l == null) lieu = ""; else lieu = l;
    if (nt == null) nomTri = ""; else nomTri = nt;
    nomAffichage = nomAff;
    evt = e;
    date = d;
    ind = i;
    pageIndex = p;
    numIndividu = ni;
    ficLP = flp;
    numLP = nlp;
  }
  
  public abstract int compareTo (Object o);

  public String toString()
  {
    // Year, month and day are joined with no separator, and MONTH is zero-based, so 5 March 1850
    // prints as 185025. A null date prints nothing.
    return lieu +' '+nomTri +' '+evt +' '+ (date == null ? "" :
      Integer.toString(date.get(GregorianCalendar.YEAR)) +
      Integer.toString(date.get(GregorianCalendar.MONTH)) +
      Integer.toString(date.get(GregorianCalendar.DATE))) + ' '+
      ind;
  }

}
