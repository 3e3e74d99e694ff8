import java.util.GregorianCalendar;

class LieuxNoms extends LN
{

  public LieuxNoms(String l, String nt, String nomAff, char e, 
		   GregorianCalendar d, Individu i, int p, int ni)
  {
    // The preference file and page numbers are always 0 for this kind of entry.
    super(l, nt, nomAff, e, d, i, p, ni, 0, 0);
  }

  /**
   * Order is place, then sort name, both ignoring case, then event character, then date. A null
   * field sorts first, and two null fields compare as equal.
   */
  public int compareTo (Object o)
  {
    if (this == null) return -1;
    if (o == null)
      {
	Log.println("o est null");
	return 1;
      }
    if (!(o instanceof LieuxNoms))
      {
	Log.println("LieuxNoms.compareTo sur "+o);
	return 0;
      }
    LieuxNoms ln = (LieuxNoms) o;
    if (ln.lieu == null) return (lieu == null) ? 0 : 1;
    if (lieu == null) return -1;
    int comp = lieu.compareToIgnoreCase(ln.lieu);
    if (comp != 0) return comp;
    if (ln.nomTri == null) return (nomTri == null) ? 0 : 1;
    if (nomTri == null) return -1;
    comp = nomTri.compareToIgnoreCase(ln.nomTri);
    if (comp != 0) return comp;
    if (evt != ln.evt) return evt-ln.evt;
    if (ln.date == null) return (date == null) ? 0 : 1;
    if (date == null) return -1;
    if (date.before(ln.date)) return -1;
    if (date.after(ln.date)) return 1;
    return 0;
  }

}
