/*
 * Extends GregorianCalendar with before and after markers, a republican marker, and flags for
 * whether a year, month and day were given; Event sets these while parsing a date. Only the
 * three-argument constructor sets the given-flags, treating year 0, month -1 and day 0 as absent.
 */
import java.util.GregorianCalendar;

//============================================================================
// GregorianCalendar avec indicateurs avant/après, républicain
// et champs renseignés (jour, mois, année)
//============================================================================
public class FahyCalendar extends GregorianCalendar {
  
 private boolean before;
 private boolean after;
 private boolean republicain = false;
 private boolean jjSet;
 private boolean mmSet;
 private boolean aaaaSet;

  //============================================================================
  //============================================================================
  FahyCalendar() {
    // Leaves all three given-flags false.
    super();
    before = false; // non défini
    after = false; // non défini
  }

  //============================================================================
  //============================================================================
  FahyCalendar(int year, int month, int day) {
    // The Calendar fields are stored as given, with month 0-based. The markers only drive the
    // flags, so later clearing of fields does not change them.
    super(year, month, day);
    before = false; // non défini
    after = false; // non défini
    aaaaSet = false;
    mmSet = false;
    jjSet = false;
    if (year != 0)
      aaaaSet = true;
    if (month != -1)
      mmSet = true;
    if (day != 0)
      jjSet = true;
  }


  //============================================================================
  //============================================================================
  public void setBefore(boolean b) { before = b; }
  public void setAfter(boolean b) { after = b; }
  public boolean getBefore() { return before; }
  public boolean getAfter() { return after; }
 
  //============================================================================
  //============================================================================
  public void setRepublicain(boolean b) { republicain = b; }
  public boolean getRepublicain() { return republicain; }
  public boolean jjSet() { return jjSet; }
  public boolean mmSet() { return mmSet; }
  public boolean aaaaSet() { return aaaaSet; }
} // FahyCalendar
