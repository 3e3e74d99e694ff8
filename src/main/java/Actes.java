import java.util.GregorianCalendar;

class Actes implements Comparable {
	String lieu;
	char type;
	GregorianCalendar cal;
	Individu ind;
	Individu epouse;
	Event event;
	int numPageIndex;
	int numIndividu;
			
	public Actes(String lieu, char type, GregorianCalendar cal, Individu ind, Individu epouse, Event event, int numPageIndex, int numIndividu) {
		this.lieu = lieu;
		this.type = type;
		this.cal = cal;
		this.ind = ind;
		this.epouse = epouse;
		this.event = event;
		this.numPageIndex = numPageIndex;
		this.numIndividu = numIndividu;
	}
	
	/**
	 * Orders by place, ignoring case, then by date. A missing place or date sorts first, and two
	 * missing ones compare as equal. A non-Actes argument compares as equal.
	 */
	public int compareTo(Object o) {
		int comp;
		if (this == null) return -1;
		if (o == null) {
			Log.println ("o est null");
			return 1;
		}
		
		if (!(o instanceof Actes)) {
			Log.println ("Actes.compareTo sur "+o);
			return 0;
		}
		
		Actes a = (Actes) o;
		
		/* Comparaison de lieux */
		if (a.lieu == null) return (this.lieu == null) ? 0 : 1;
		if (this.lieu == null) return -1;
		comp = this.lieu.compareToIgnoreCase(a.lieu);
		if (comp != 0) return comp;
		
		/* Comparaison de dates */
		if (a.cal == null) return (this.cal == null) ? 0 : 1;
		if (this.cal == null) return -1;
		if (this.cal.before(a.cal)) return -1;
		if (this.cal.after(a.cal)) return 1;
		return 0; // Equality
	}

	public char getType() { return this.type; }
	public Individu getIndividu() { return this.ind; }
	public Individu getEpouse() { return this.epouse; }
	public Event getEvent() { return this.event; }
}
