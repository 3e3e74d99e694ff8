/*
 * Holds one family record as it is read: spouse and child identifiers, family events, notes,
 * source citations, associations and objects. Identifiers are resolved later through
 * laBase.indiHash. Loading goes through loadComponent and the load/new methods, which append to
 * linked chains. Reading goes through get methods that each keep a static cursor, so each call
 * returns the next item of the family last asked, and asking another family restarts at its head.
 * compute needs individuals already in indiHash, since it orders children by birth or baptism date
 * and may drop empty events.
 */
import java.util.Calendar;
import java.util.Hashtable;

class Famille extends ObjetGene implements TagDesc {
	/**
	 * Shared by every family: the one-argument constructor reads maxChil from it and every lookup
	 * reads indiHash, so setBase must come first.
	 */
	static Base laBase;

	static Hashtable famHash; // locale => conserver des pointeurs vers les
								// familles
	static Famille memoFamGetSourceSuite = null;

	/**
	 * Together with memoFamGetSourceSuite, forms the getSourceCit cursor: the family being read
	 * and the citation last returned.
	 */
	static SourceCit memoSourceCitGetSourceCit = null;

	public int num;
	private int createur; // 0 = indéterminé, 1=FileCreator, 2=loadDossier
	String identifiant; // repris pour loadDossier
	String husb; // écriture temporaire avant d'avoir été loadé dans
					// l'individu c'est amené à changer
	String wife;
	/**
	 * Child identifiers in slots 0 to numChil-1, later slots stay null; only the one-argument
	 * constructor allocates it, with laBase.maxChil slots.
	 */
	String[] chil;
	// Le tableau chil est rempli dans l'ordre de lecture puis reclassé
	private String refn;
	private String rfn; // RFN
	/**
	 * Next free slot in chil, advanced by each CHIL component.
	 */
	int numChil;
	/**
	 * Apart from cens, which is a chain, a second component with the same code replaces the event
	 * already held.
	 */
	Event marr, marc, marb, marl, mars, ordi, div, divf, enga, cens, anul;
	private Event resi;
	Event even;
	private String[] listeNotes;
	/**
	 * Cursor for getNote, shared by all families.
	 */
	private static Famille staticMemoThisForGetNote = null;
	private static int staticMemoIndexForGetNote = 0;
	private SourceCit sourceCit;
	private Asso asso;
	/**
	 * Last association created by newAsso or returned by getAsso; loadRela writes into it.
	 */
	static Asso curAsso = null;
	static Famille curFamAsso;
	private Objet objet;

	/**
	 * Last object created or returned; newObjet appends after it, so it assumes the previous call
	 * concerned this same family.
	 */
	static Objet curObjet = null;
	static Famille curFamObjet;

	public Famille(String identifiant) {
		this.identifiant = identifiant;
		createur = 1;
		chil = new String[laBase.maxChil];
	}

	public Famille(String identifiant, int filePtInteger) {
		this.identifiant = identifiant;
		createur = 2;
	}

	public static void setBase(Base laBase) {
		Famille.laBase = laBase;
	}

	public static Hashtable makeHashtable(int init, float alpha) {
		famHash = new Hashtable(init, alpha);
		return famHash;
	}

	/**
	 * Routes one tag value by its code to the matching field and returns the new Event so the
	 * caller can attach details to it; CHIL, HUSB, WIFE and unknown codes return null, and unknown
	 * codes are logged with the family identifier.
	 */
	public Event loadComponent(String valeur, int code) {
		Event event = null;
		switch (code) {
		case ANUL:
			event = anul = new Event(valeur, code);
			break;

		case CHIL:
			// A child beyond chil.length raises ArrayIndexOutOfBoundsException.
			chil[numChil++] = new String(valeur);
			break;

		case DIV:
			event = div = new Event(valeur, code);
			break;

		case EVEN:
			event = new Event(valeur, code);
			if (even == null) {
				even = event;
			} else {
				// Walks to the last event of the chain so repeated EVEN tags keep their read
				// order; RESI and CENS below do the same.
				Event e = even;
				Event p = even;
				while (p != null) {
					e = p;
					p = p.nextEvent;
				}
				e.nextEvent = event;
			}
			break;

		case HUSB:
			husb = new String(valeur);
			break;

		case MARR:
			event = marr = new Event(valeur, code);
			break;

		case WIFE:
			wife = new String(valeur);
			break;

		case MARC:
			event = marc = new Event(valeur, code);
			break;

		case ORDI:
			event = ordi = new Event(valeur, code);
			break;

		case RESI:
			event = new Event(valeur, code);
			if (resi == null) {
				resi = event;
			} else {
				Event e = resi;
				Event p = resi;
				while (p != null) {
					e = p;
					p = p.nextEvent;
				}
				e.nextEvent = event;
			}
			break;

		case ENGA:
			event = enga = new Event(valeur, code);
			break;

		case MARS:
			event = mars = new Event(valeur, code);
			break;

		case MARB:
			event = marb = new Event(valeur, code);
			break;

		case MARL:
			event = marl = new Event(valeur, code);
			break;

		case CENS:
			event = new Event(valeur, code);
			if (cens == null) {
				cens = event;
			} else {
				Event e = cens;
				Event p = cens;
				while (p != null) {
					e = p;
					p = p.nextEvent;
				}
				e.nextEvent = event;
			}
			break;

		case DIVF:
			event = divf = new Event(valeur, code);
			break;

		default:
			Log.println(Mess.iformat(101, identifiant, code));
		}
		return event;
	}

	public Event getEven() {
		return even;
	}

	/**
	 * Grows the array by one per note, copying the old entries, so notes stay in load order.
	 */
	public void loadNote(String valeur) {
		if (listeNotes == null) {
			listeNotes = new String[1];
			listeNotes[0] = valeur;
			return;
		} else {
			String[] tmp = new String[listeNotes.length + 1];
			int i;
			for (i = 0; i < listeNotes.length; i++) {
				tmp[i] = listeNotes[i];
			}
			tmp[i] = valeur;
			listeNotes = tmp;
		}
	}

	/**
	 * Returns the next note of this family on each call and null once all are given; a call on
	 * another family resets the shared index to 0. Example: with two notes, calls return note 0,
	 * note 1, then null.
	 */
	public String getNote() {
		String tmp;
		if (staticMemoThisForGetNote != this) {
			staticMemoThisForGetNote = this;
			staticMemoIndexForGetNote = 0;
		}
		if (listeNotes == null) {
			return null;
		}
		if (staticMemoIndexForGetNote >= listeNotes.length) {
			return null;
		}
		tmp = listeNotes[staticMemoIndexForGetNote];
		staticMemoIndexForGetNote++;
		return tmp;
	}

	/**
	 * Appends at the tail of the nextSourceCit chain, keeping load order.
	 */
	public void loadSourceCit(SourceCit lasourceCit) {
		if (sourceCit == null) {
			sourceCit = lasourceCit;
		} else { // ajouter à la chaine de source
			SourceCit p, d; // d=dernier p=precedent
			p = d = sourceCit;
			while (d != null) {
				p = d;
				d = p.nextSourceCit;
			}
			p.nextSourceCit = lasourceCit;
		}
	}

	/**
	 * The first call for a family returns the head; each later call steps one link, and null marks
	 * the end. Switching family restarts the walk, so two families cannot be read interleaved.
	 */
	public SourceCit getSourceCit() {
		if (memoFamGetSourceSuite != this) { // Donc la lecture commence
			memoFamGetSourceSuite = this;
			memoSourceCitGetSourceCit = sourceCit;
			return memoSourceCitGetSourceCit;
		}
		if (memoSourceCitGetSourceCit != null) {
			memoSourceCitGetSourceCit = memoSourceCitGetSourceCit.nextSourceCit;
			return memoSourceCitGetSourceCit;
		}
		return null;
	}

	public void loadRefn(String valeur) {
		refn = valeur;
	}

	public String getRefn() {
		return refn;
	}

	public void loadRfn(String valeur) {
		rfn = valeur;
	}

	public String getRfn() {
		return rfn;
	}

	public Event getResi() {
		return resi;
	}

	public Event getCens() {
		return cens;
	}
	
	/**
	 * A null pointer clears curAsso so the relations that follow are dropped by loadRela;
	 * otherwise the new association becomes curAsso and receives them.
	 */
	public Asso newAsso(String ptInteger) {
		if (ptInteger == null) {
			curAsso = null;
			return null;
		}
		
		if (asso == null) {
			asso = new Asso(ptInteger);
			curAsso = asso;
		} else {
			// Appends after this family's own tail, also after a null pointer cleared curAsso.
			curAsso = asso;
			while (curAsso.nextAsso != null) curAsso = curAsso.nextAsso;
			curAsso.nextAsso = new Asso(ptInteger);
			curAsso = curAsso.nextAsso;
		}
		return curAsso;
	}

	public void loadRela(String mot) {
		if (curAsso != null) {
			curAsso.loadRela(mot);
		}
	}
	
	/**
	 * Same cursor scheme as getSourceCit, using curFamAsso and curAsso.
	 */
	@Override
	public Asso getAsso() {
		if (this != curFamAsso) { // initialiser la recherche
			curFamAsso = this;
			curAsso = asso;
			return asso;
		}

		if (curAsso == null) {
			return null;
		}

		curAsso = curAsso.nextAsso;
		return curAsso;
	}

	public Objet newObjet() {
		if (objet == null) {
			objet = new Objet();
			curObjet = objet;
		} else {
			Objet o = new Objet();
			curObjet.setNextObjet(o);
			curObjet = o;
		}
		return curObjet;
	}

	/**
	 * Walks objects like getAsso; curObjet is shared with newObjet.
	 */
	public Objet getObjet() {
		if (this != curFamObjet) { // initialiser la recherche
			curFamObjet = this;
			curObjet = objet;
			return objet;
		}

		if (curObjet == null) {
			return null;
		}

		curObjet = curObjet.getNextObjet();
		return curObjet;
	}

	// //////////// pour trier les enfants
	public void compute(Parametres lesParametres) {
		// Petit tri en passant !
		if (chil != null && chil.length > 1) {
			// Needs indiHash filled, since the sort looks up each child's dates.
			trierEnfants();
		}
		if (lesParametres.deleteEmptyEvent) {
			// Runs after sorting, on the events listed in checkEventExistence.
			checkEventExistence();
		}
	}

	/**
	 * For each slot i, every later slot j is compared and the two swapped when compareEnfants says
	 * j comes first. It returns false for null slots, unknown identifiers and undated children, so
	 * those are never moved by a swap.
	 */
	private void trierEnfants() {
		// Tri par échanges successifs
		int i, j;
		String tmp;
		for (i = 0; i < chil.length - 1; i++) {
			for (j = i + 1; j < chil.length; j++) {
				if (compareEnfants(chil[i], chil[j])) {
					tmp = chil[i];
					chil[i] = chil[j];
					chil[j] = tmp;
				}
			}
		}
	}

	private boolean compareEnfants(String e1, String e2) {
		// return false si ordre correct, true si e2 doit être avant e1. Pour
		// les indis sans date -> même ordre exactement
		if (e1 == null || e2 == null) {
			return false;
		}

		if (laBase.indiHash == null) {
			return false;
		}

		Individu p1 = (Individu) laBase.indiHash.get(e1);
		Individu p2 = (Individu) laBase.indiHash.get(e2);
		if (p1 == null || p2 == null) {
			return false;
		}

		FahyCalendar c1 = computeCalendar(p1);
		FahyCalendar c2 = computeCalendar(p2);

		if (c1 == null || c2 == null) {
			return false;
		}

		// Example: 1815 against 1812 returns true and the two are swapped; 1812 against 1815
		// returns false.
		if (c1.get(Calendar.YEAR) < c2.get(Calendar.YEAR)) {
			return false;
		}

		if (c1.get(Calendar.YEAR) > c2.get(Calendar.YEAR)) {
			return true;
		}
		// On arrive ici que si les années sont égales

		if (!c1.mmSet() && c2.mmSet()
				&& c1.getAfter()) {
			// Reached when the years match, only the second date has a month and the first has the
			// after flag, so the second is placed first.
			return true;
		}

		// Mirror case: only the first has a month and the second has the before flag.
		if (c1.mmSet() && !c2.mmSet()
				&& c2.getBefore()) {
			return true;
		}

		if (c1.mmSet() && c2.mmSet()) {
			// Both months set: ordered by month, e.g. May against March of the same year returns
			// true.
			if (c1.get(Calendar.MONTH) < c2.get(Calendar.MONTH)) {
				return false;
			}
			if (c1.get(Calendar.MONTH) > c2.get(Calendar.MONTH)) {
				return true;
			}

			// Day-level checks repeat the month-level pattern with jjSet and the same flags.
			if (!c1.jjSet()
					&& c2.jjSet() && c1.getAfter()) {
				return true;
			}

			if (c1.jjSet()
					&& !c2.jjSet() && c2.getBefore()) {
				return true;
			}

			if (c1.jjSet()
					&& c2.jjSet()) {
				if (c1.get(Calendar.DAY_OF_MONTH) < c2
						.get(Calendar.DAY_OF_MONTH)) {
					return false;
				}
				if (c1.get(Calendar.DAY_OF_MONTH) > c2
						.get(Calendar.DAY_OF_MONTH)) {
					return true;
				}
				return false; // Ils ont tous les deux la même date
			}

			// Arrive dans le cas ou il y a des mois mais pas de jour
			return false;
		}

		return false; // Les années sont égales mais pas de mois comparables
	}

	private void checkEventExistence() {
		if (marr != null) {
			// The result of checkExistence replaces the field, so the event may become null; marb,
			// enga, divf, resi and cens are left as they are.
			marr = marr.checkExistence();
		}
		if (marc != null) {
			marc = marc.checkExistence();
		}
		if (marl != null) {
			marl = marl.checkExistence();
		}
		if (mars != null) {
			mars = mars.checkExistence();
		}
		if (ordi != null) {
			ordi = ordi.checkExistence();
		}
		if (div != null) {
			div = div.checkExistence();
		}
		if (even != null) {
			even = even.checkExistence();
		}
		if (anul != null) {
			anul = anul.checkExistence();
		}
	}

	/**
	 * Birth date first, then baptism; null when neither has a calendar, which makes compareEnfants
	 * leave the pair in place.
	 */
	private FahyCalendar computeCalendar(Individu p) {
		// naissance, sinon baptême
		if (p.getBirt() != null && p.getBirt().getCalendar() != null) {
			return p.getBirt().getCalendar();
		}
		if (p.getBapm() != null && p.getBapm().getCalendar() != null) {
			return p.getBapm().getCalendar();
		}
		return null;
	}

	// //////////// les enfants ont été triés

	public Individu trouverPere() {
		if (this == null) {
			return null;
		}

		// husb holds an identifier; the Individu is looked up only at this call.
		if (husb == null) {
			return null;
		}

		if (laBase.indiHash == null) {
			return null;
		}

		return (Individu) laBase.indiHash.get(husb);
	}

	public Individu trouverMere() {
		if (this == null) {
			return null;
		}

		if (wife == null) {
			return null;
		}

		if (laBase.indiHash == null) {
			return null;
		}

		return (Individu) laBase.indiHash.get(wife);
	}

	/**
	 * Counts children loaded, not the array length.
	 */
	public int getEnfantsLength() {
		return numChil;
	}

	public Individu getEnfant(int i) {
		if (i < 0 || i >= chil.length) {
			return null;
		}

		return (Individu) laBase.indiHash.get(chil[i]);
	}

	/**
	 * Picks the first present of marr, marc, marb, marl, mars and anul. Example: no marr but marc
	 * dated 1850 gives "1850"; a chosen event without calendar gives null even if a later one has
	 * a date.
	 */
	public String getAnnee() {
		Event e = marr;
		if (e == null) {
			e = marc;
		}
		if (e == null) {
			e = marb;
		}
		if (e == null) {
			e = marl;
		}
		if (e == null) {
			e = mars;
		}
		if (e == null) {
			e = anul;
		}
		if (e == null) {
			return null;
		}
		if (e.getCalendar() == null) {
			return null;
		}
		int annee = e.getCalendar().get(Calendar.YEAR);
		// A year of 0 means unknown. The calendar reads it as 1 (1 BC), so its flag is asked.
		if (e.getCalendar().aaaaSet()) {
			return Integer.toString(annee);
		}
		return null;
	}

	/**
	 * Writes one line to Log: identifier, spouses, marriage and divorce, children, associations as
	 * pointer and relation, then objects.
	 */
	public void print() {
		if (this == null) {
			return;
		}

		if (identifiant != null) {
			Log.print(identifiant + " ");
		}
		if (husb != null) {
			Log.print("m=" + husb + " ");
		}
		if (wife != null) {
			Log.print("f=" + wife + " ");
		}
		if (marr != null) {
			Log.print("mariage ");
			marr.print();
		}
		if (div != null) {
			Log.print("divorce ");
			div.print();
		}
		for (int i = 0; i < numChil; i++) {
			if (chil[i] != null) {
				Log.print("e=" + chil[i] + " ");
			}
		}
		if (asso != null) {
			Log.print("asso:");
			for (Asso p = asso; p != null; p = p.nextAsso) {
				Log.print(p.getPointeur() + " " + p.getRela() + ",");
			}
		}
		// Objet
		Objet o = objet;
		while (o != null) {
			o.print();
			o = o.getNextObjet();
		}
		Log.println();
	}
}
