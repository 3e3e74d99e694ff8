import java.util.Calendar;
import java.util.Hashtable;

class Individu extends ObjetGene implements Comparable, TypeAffichage, TagDesc {

	// Abréviations:	RFN: 		Record File Number
	//					REFN:		Reference Number

	// ----------------------------------------------
	// Variables static

	static int pctr;		// Compteur de localisation

	static Base laBase;
	static Hashtable indiHash;

	static Individu memoIndGetSourceSuite = null;

	static SourceCit memoSourceCitGetSourceCit = null;

	// ----------------------------------------------
	// Données lues dans le fichier

	private int createur;		// Étape qui a créé l'objet

	// Identifiant du fichier
	public int num;			// numéro de l'individu
	private char format;			// N= principal S=secondaire
	private int datPage;		// Numéro de page
	private int indexNbr;		// Numéro d'index
	private String identifiant;

	// Nom principal; les noms suivants sont conservés
	// dans les tableaux altNames, altTypeNames et altSourceNames.
	private String name;		// Nom
	private String typeName;		// TYPE
	private SourceCit sourceName;	// SOUR

	private String[] altNames;
	private String[] altTypeNames;
	private SourceCit[] altSourceNames;

	private int indexAltNames = -1;

	private String prefixe;		// Prefix
	private String nick;		// Surnom
	private char sexe;			// Caractère M, F, ou espace si sexe inconnu.
	private String refn;
	private String rfn;

	private String[] famc;
	private String[] famcPedi;				// Avec les valeurs: birth, adopted, foster, sealing
	private String[] fams;

	private Event birt;					// Naissance
	private Event bapm;					// Baptême
	private Event conf;                 // Confirmation religieuse
	private Event adop;
	private Event deat;					// Décès
	private Event buri;					// Enterrement
	private Event crem;
	private Event dscr;
	private Event occu;					// Occupation

	private Event immi;
	private Event emig;
	private Event titl;					// TIT
	private Event reli;
	private Event resi;					// Résidence
	private Event will;

	private Event cens;					// Census
	private Event grad;					// Graduation
	private Event even;


	private String[] listeNotes;

	private static Individu staticMemoThisForGetNote = null;
	private static int staticMemoIndexForGetNote = 0;

	private SourceCit sourceCit;

	private Asso asso;

	private AssoInverse assoInverse;
	static Asso curAsso = null;
	static Individu curIndAsso;

	private Objet objet;					// Objets associés à cet individu
	static Objet curObjet = null;
	static Individu curIndObjet;

	// ----------------------------------------------
	// Données calculées

	private String nom;		// Nom seul; un espace si aucun

	private String prenoms;
	private String suffixe;
	private String nomPourTri;
	private String patPourTri;
	private char initiale;		// Initiale du nom;
	// espace pour une initiale inconnue

	char typeRelation;
	String sosaAbo;
	long numSosa;
	String stringSosa;
	Famille famBio;
	String dateStatus;

	String status = "???";

	int affichage = INDETERMINE;

	// Constructeur
	public Individu(String id) {
		createur = 1;
		identifiant = id;
		nom = null;
		sexe = ' ';
		format = ' ';
		typeRelation = ' ';
		numSosa = 0;
		asso = null;
	}

	// Constructeur
	public Individu(String id, int base) {
		// For a non-negative base, this never equals the 1 set by the one-argument constructor.
		createur = 2 + base;
		identifiant = id;
		nom = null;
		sexe = ' ';
		format = ' ';
		typeRelation = ' ';
		numSosa = 0;
		asso = null;
	}

	public static void setBase(Base base) {
		laBase = base;
	}

	public static Hashtable makeHashtable(int size, float remplissage) {
		indiHash = new Hashtable(size, remplissage);
		return indiHash;
	}

	public int compareTo(Object ob) {
		// Any other object compares equal, after a log line.
		if (!(ob instanceof Individu)) {
			Log.println("Individu.compareTo sur " + ob);
			return 0;
		}

		Individu i = (Individu) ob;
		if (i == null) {
			Log.println("i est null");
			return 1;
		}
		// An individual without a sort key sorts before one with a key.
		if (i.nomPourTri == null) {
			Log.println("i.nomPourTri est null");
			return 1;
		}
		if (nomPourTri == null) {
			Log.println("nomPourTri est null");
			return -1;
		}
		return (nomPourTri.compareTo(i.nomPourTri));
	}

	public String toString() {
		return nomPourTri;
	}

	// --------------------------------------------------------------
	// Accesseurs
	// --------------------------------------------------------------

	public String getIdentifiant() {
		return identifiant;
	}

	public void setCreateur(int s) {
		createur = s;
	}

	public int getCreateur() {
		return createur;
	}

	/**
	 * The first NAME is the main one, and later ones are appended. indexAltNames points at the
	 * latest, so TYPE and SOUR attach to it.
	 */
	public void loadName(String name) {
		if (this.name == null) {
			this.name = name;
		}
		else {
			// Occurrence qui n'est pas la premiere:
			// ajoutée aux noms alternatifs.
			if (altNames != null) {
				String[] temp = new String[altNames.length + 1];
				for (int i = 0; i < temp.length - 1; i++) {
					temp[i] = altNames[i];
				}
				temp[temp.length - 1] = name;
				altNames = temp;
			}
			else {
				altNames = new String[1];
				altNames[0] = name;
			}
			indexAltNames = altNames.length - 1;
		}
	}

	public void loadNameType(String type) {
		// S'applique au dernier nom lu.
		if (indexAltNames == -1) {
			this.typeName = type;
		}
		else if (indexAltNames == 0) {
			altTypeNames = new String[1];
			altTypeNames[0] = type;
		}
		else {
			String[] temp = new String[indexAltNames + 1];
			// Earlier names without a TYPE have no slot yet, and keep null.
			for (int i = 0; altTypeNames != null && i < altTypeNames.length && i < indexAltNames; i++) {
				temp[i] = altTypeNames[i];
			}
			temp[indexAltNames] = type;
			altTypeNames = temp;
		}
	}

	public void loadNameSource(SourceCit sourceCit) {
		// S'applique au dernier nom lu.
		if (indexAltNames == -1) {
			sourceName = sourceCit;
		}
		else if (indexAltNames == 0) {
			altSourceNames = new SourceCit[1];
			altSourceNames[0] = sourceCit;
		}
		else {
			SourceCit[] temp = new SourceCit[indexAltNames + 1];
			// Earlier names without a citation have no slot yet, and keep null.
			for (int i = 0; altSourceNames != null && i < altSourceNames.length && i < indexAltNames; i++) {
				temp[i] = altSourceNames[i];
			}
			temp[indexAltNames] = sourceCit;
			altSourceNames = temp;
		}
	}

	public void loadNom(String nom) {
		// Seule la première valeur est retenue.
		if (this.nom == null) {
			this.nom = nom;
		}
	}

	public void loadPrenoms(String prenoms) {
		// Seule la première valeur est retenue.
		if (this.prenoms == null) {
			this.prenoms = prenoms;
		}
	}

	public void loadPrefixe(String prefixe) {
		this.prefixe = prefixe;
	}

	public void loadSuffixe(String suffixe) {
		this.suffixe = suffixe;
	}

	public String getName() {
		return name;
	}

	public String[] getAltNames() {
		return altNames;
	}

	public String[] getAltTypeNames() {
		return altTypeNames;
	}

	public SourceCit[] getAltSourceNames() {
		return altSourceNames;
	}

	public void loadSex(String sexe) {
		this.sexe = ' ';
		if (sexe.length() < 1) {
			return;
		}
		// Only the first character counts, in either case. Anything other than M or F leaves a
		// blank.
		if (sexe.charAt(0) == 'M' || sexe.charAt(0) == 'm') {
			this.sexe = 'M';
		}
		if (sexe.charAt(0) == 'F' || sexe.charAt(0) == 'f') {
			this.sexe = 'F';
		}
	}

	public char getSexe() {
		return sexe;
	}

	public void loadNick(String nick) {
		this.nick = nick;
	}

	public String getNick() {
		return nick;
	}

	public void loadRefn(String refn) {
		this.refn = refn;
	}

	public String getRefn() {
		return refn;
	}

	public void loadRfn(String rfn) {
		this.rfn = rfn;
	}

	public String getRfn() {
		return rfn;
	}

	// /////////////////////////////////////////////////
	//
	// EVENEMENTS
	//
	// /////////////////////////////////////////////////

	public Event createEvent(String contenu, int tagEvent) {
		// Event types that occur once keep only the last one read. Types that may recur are
		// chained through nextEvent in reading order. An unknown type code is logged and null is
		// returned.
		Event event = null;
		// tagEvent est le type d'événement
		switch (tagEvent) {
		case BIRT: // naissance
			event = new Event(contenu, tagEvent);
			birt = event;
			break;
		case BAPM: // baptême
			event = new Event(contenu, tagEvent);
			bapm = event;
			break;
		case CONF: // confirmation
			event = new Event(contenu, tagEvent);
			conf = event;
			break;
		case ADOP: // adoption
			event = new Event(contenu, tagEvent);
			adop = event;
			break;
		case DEAT: // décès
			event = new Event(contenu, tagEvent);
			deat = event;
			break;
		case BURI: // enterrement
			event = new Event(contenu, tagEvent);
			buri = event;
			break;
		case CREM: // crémation
			event = new Event(contenu, tagEvent);
			crem = event;
			break;
		case DSCR: // description
			event = new Event(contenu, tagEvent);
			if (dscr == null) {
				dscr = event;
			}
			else {
				Event last = dscr;
				Event next = dscr;
				while (next != null) {
					last = next;
					next = next.nextEvent;
				}
				last.nextEvent = event;
			}
			break;
		case OCCU: // occupation
			event = new Event(contenu, tagEvent);
			if (occu == null) {
				occu = event;
			}
			else {
				Event last = occu;
				Event next = occu;
				while (next != null) {
					last = next;
					next = next.nextEvent;
				}
				last.nextEvent = event;
			}
			break;
		case TITL: // titre
			event = new Event(contenu, tagEvent);
			if (titl == null) {
				titl = event;
			}
			else {
				Event last = titl;
				Event next = titl;
				while (next != null) {
					last = next;
					next = next.nextEvent;
				}
				last.nextEvent = event;
			}
			break;
		case EMIG: // émigration
			event = new Event(contenu, tagEvent);
			if (emig == null) {
				emig = event;
			}
			else {
				Event last = emig;
				Event next = emig;
				while (next != null) {
					last = next;
					next = next.nextEvent;
				}
				last.nextEvent = event;
			}
			break;
		case IMMI: // immigration
			event = new Event(contenu, tagEvent);
			if (immi == null) {
				immi = event;
			}
			else {
				Event last = immi;
				Event next = immi;
				while (next != null) {
					last = next;
					next = next.nextEvent;
				}
				last.nextEvent = event;
			}
			break;
		case RELI: // religion
			event = new Event(contenu, tagEvent);
			if (reli == null) {
				reli = event;
			}
			else {
				Event last = reli;
				Event next = reli;
				while (next != null) {
					last = next;
					next = next.nextEvent;
				}
				last.nextEvent = event;
			}
			break;
		case RESI: // résidence
			event = new Event(contenu, tagEvent);
			if (resi == null) {
				resi = event;
			}
			else {
				Event last = resi;
				Event next = resi;
				while (next != null) {
					last = next;
					next = next.nextEvent;
				}
				last.nextEvent = event;
			}
			break;
		case WILL: // testament
			event = new Event(contenu, tagEvent);
			if (will == null) {
				will = event;
			}
			else {
				Event last = will;
				Event next = will;
				while (next != null) {
					last = next;
					next = next.nextEvent;
				}
				last.nextEvent = event;
			}
			break;					
		case CENS: // recensement
			event = new Event(contenu, tagEvent);
			if (cens == null) {
				cens = event;
			}
			else {
				Event last = cens;
				Event next = cens;
				while (next != null) {
					last = next;
					next = next.nextEvent;
				}
				last.nextEvent = event;
			}
			break;
		case GRAD: // diplôme
			event = new Event(contenu, tagEvent);
			if (grad == null) {
				grad = event;
			}
			else {
				Event last = grad;
				Event next = grad;
				while (next != null) {
					last = next;
					next = next.nextEvent;
				}
				last.nextEvent = event;
			}
			break;
		case EVEN: // événement générique
			event = new Event(contenu, tagEvent);
			if (even == null) {
				even = event;
			}
			else {
				Event last = even;
				Event next = even;
				while (next != null) {
					last = next;
					next = next.nextEvent;
				}
				last.nextEvent = event;
			}
			break;
		default:
			Log.println(Mess.iformat(106, identifiant, tagEvent));
		}
		return event;
	}

	/** Return la naissance comme objet Evenement. */
	public Event getBirt() {
		return birt;
	}

	public Event getOccu() {
		return occu;
	}

	public Event getDscr() {
		return dscr;
	}

	/** Return le baptême comme objet Evenement. */
	public Event getBapm() {
		return bapm;
	}

	public Event getConf() {
		return conf;
	}

	/** Return le deces comme objet Evenement. */
	public Event getDeat() {
		return deat;
	}

	/** Return l'enterrement comme objet Evenement. */
	public Event getBuri() {
		return buri;
	}

	public Event getCrem() {
		return crem;
	}

	public Event getAdop() {
		return adop;
	}

	/** Return le immi comme objet Evenement. */
	public Event getImmi() {
		return immi;
	}

	/** Return le emig comme objet Evenement. */
	public Event getEmig() {
		return emig;
	}

	/** Return le titl comme objet Evenement. */
	public Event getTitl() {
		return titl;
	}

	/** Return le reli comme objet Evenement. */
	public Event getReli() {
		return reli;
	}

	/** Return le resi comme objet Evenement. */
	public Event getResi() {
		return resi;
	}

	/** Return le will comme objet Evenement. */
	public Event getWill() {
		return will;
	}

	/** Return le cens comme objet Evenement. */
	public Event getCens() {
		return cens;
	}

	/** Return le grad comme objet Evenement. */
	public Event getGrad() {
		return grad;
	}

	public Event getEven() {
		return even;
	}

	/**
	 * The array takes length l. If famc holds fewer entries, the extra slots stay null; calculBio
	 * and trouverUnionUnique test index 0 for null.
	 */
	public void loadFamC(String[] famc, int l) {
		this.famc = new String[l];
		for (int i = 0; i < l; i++) {
			if (i >= famc.length)
				break;
			this.famc[i] = famc[i];
		}
	}

	public void loadFamCPedi(String[] famcPedi, int l) {
		this.famcPedi = new String[l];
		for (int i = 0; i < l; i++) {
			if (i >= famcPedi.length)
				break;
			this.famcPedi[i] = famcPedi[i];
		}
	}

	public String getFamCPedi(int i) {
		if (famcPedi == null) {
			return null;
		}
		else if (i < 0 || i > famcPedi.length - 1) {
			return null;
		}
		return famcPedi[i];
	}

	public Famille getFamilleC(int i) {
		if (i < 0 || i >= famc.length) {
			return null;
		}
		return (Famille) laBase.famHash.get(famc[i]);
	}

	public int getFamcLength() {
		if (famc == null) {
			return 0;
		}
		else {
			return famc.length;
		}
	}

	public void loadFamS(String[] fams, int l) {
		this.fams = new String[l];
		for (int i = 0; i < l; i++) {
			if (i >= fams.length)
				break;
			this.fams[i] = fams[i];
		}
	}

	public String getFams(int i) {
		if (i < 0 || i >= fams.length) {
			return null;
		}
		return fams[i];
	}

	public int getFamsLength() {
		if (fams == null) {
			return 0;
		}
		else {
			return fams.length;
		}
	}

	// Ajout d'une note
	public void loadNote(String note2) {
		if (listeNotes == null) {
			listeNotes = new String[1];
			listeNotes[0] = note2;
		}
		else {
			int j = listeNotes.length;
			String[] listeNotes2 = new String[j + 1];

			for (int i = 0; i < j; i++) {
				listeNotes2[i] = listeNotes[i];
			}
			listeNotes2[j] = note2;
			listeNotes = listeNotes2;
		}
	}

	// Return le prochain élément de la liste
	public String getNote() {
		// On commence par la première note

		if (staticMemoThisForGetNote != this) {
			// The cursor is static and shared by all individuals. The first call for a new
			// individual restarts at the first note, and switching to another individual and back
			// starts over. Once past the last note, every call returns null until another
			// individual is read.
			staticMemoThisForGetNote = this;
			staticMemoIndexForGetNote = 0;
		}

		if (listeNotes == null) {
			return null;
		}
		// Si on atteint la fin on retourne null
		if (staticMemoIndexForGetNote >= listeNotes.length) {
			return null;
		}

		String temp = listeNotes[staticMemoIndexForGetNote];
		staticMemoIndexForGetNote++;
		return temp;
	}

	// Ajout d'une sourceCit
	public void loadSourceCit(SourceCit s) {
		if (sourceCit == null) {
			sourceCit = s;
			return;
		}
		SourceCit last = sourceCit;
		SourceCit next = sourceCit;
		while (next != null) {
			last = next;
			next = next.nextSourceCit;
		}
		last.nextSourceCit = s;
	}


	// Return la SourceCit suivante (la premiere au premier appel)
	public SourceCit getSourceCit() {
		// Parcours successif des citations de cet individu
		if (memoIndGetSourceSuite == this) {
			// This uses the same kind of shared static cursor as getNote. The first call for this
			// individual returns the head of the list, and each later call moves one link. Once
			// null is reached it stays null until another individual is read. Calling it for any
			// other individual in between restarts this walk.
			if (memoSourceCitGetSourceCit != null) {
				memoSourceCitGetSourceCit =
						memoSourceCitGetSourceCit.nextSourceCit;
				return memoSourceCitGetSourceCit;
			}
			return null;
		}
		else {
			memoIndGetSourceSuite = this;
			memoSourceCitGetSourceCit = sourceCit;
			return memoSourceCitGetSourceCit;
		}
	}

	// / ///////////////////////////////////////////////////
	//
	// Relation individu-individu
	//
	// / ///////////////////////////////////////////////////

	public Asso newAsso(String ri) {
		// A null tag clears the cursor, so loadRela calls that follow are dropped.
		if (ri == null) {
			curAsso = null;
		}
		else if (asso == null) {
			asso = new Asso(ri);
			curAsso = asso;
		}
		else {
			// This appends after this individual's own tail, also after a null tag cleared curAsso.
			curAsso = asso;
			while (curAsso.nextAsso != null) curAsso = curAsso.nextAsso;
			curAsso.nextAsso = new Asso(ri);
			curAsso = curAsso.nextAsso;
		}
		return curAsso;
	}

	public AssoInverse newAssoInverse(int typeAsso, Asso asso,
			Event event, Individu ind, Famille fam, String idPere, String idMere)
	{
		// Le type INCONNU n'est pas traite.
		if (typeAsso == TypeAsso.INCONNU)
			return null;

		AssoInverse lastAssoInverse;
		if (assoInverse == null) {
			assoInverse =
					new AssoInverse(typeAsso, asso, event, ind, fam,
							idPere, idMere);
			return assoInverse;
		}
		else {
			AssoInverse nextAssoInverse = assoInverse.nextAssoInverse;
			lastAssoInverse = assoInverse;
			while (nextAssoInverse != null) {
				lastAssoInverse = nextAssoInverse;
				nextAssoInverse = nextAssoInverse.nextAssoInverse;
			}
			lastAssoInverse.nextAssoInverse =
					new AssoInverse(typeAsso, asso, event, ind, fam,
							idPere, idMere);
		}

		return lastAssoInverse.nextAssoInverse;
	}

	// Chargement de la RELA sur le curAsso courant
	public void loadRela(String element) {
		if (curAsso != null) {
			curAsso.loadRela(element);
		}
	}

	public Asso getAsso() {
		// The static cursor curAsso is shared with newAsso and loadRela, so a read walk and a load
		// sequence must not overlap. The first call for an individual returns its first link, and
		// each later call advances one link.
		if (this != curIndAsso) {
			curIndAsso = this;
			curAsso = asso;
		}
		else {
			if (curAsso == null)
				return null;
			curAsso = curAsso.nextAsso;
		}
		return curAsso;
	}

	public AssoInverse getAssoInverse() {
		return assoInverse;
	}

	public AssoInverse getNextAssoInverse(AssoInverse assoInv) {
		if (assoInv == null)
			return null;
		else
			return assoInv.nextAssoInverse;
	}

	// / ///////////////////////////////////////////////////
	//
	// OBJETS
	//
	// / ///////////////////////////////////////////////////

	public Objet newObjet() {

		if (objet == null) {
			objet = new Objet();
			curObjet = objet;
		}
		else {
			// This appends after the static curObjet, so the objects of one individual must be
			// created one after another. getObjet moves the same cursor.
			Objet testObjet = new Objet();
			curObjet.setNextObjet(testObjet);
			curObjet = testObjet;
		}
		return curObjet;
	}

	public Objet getObjet() {
		// The first call for an individual returns its first object, and later calls advance one
		// link each. A walk over another individual resets it.
		if (this != curIndObjet) {
			curIndObjet = this;
			curObjet = objet;
		}
		else {
			if (curObjet == null)
				return null;
			curObjet = curObjet.getNextObjet();
		}
		return curObjet;
	}

	// / ///////////////////////////////////////////////////
	//
	// COMPUTE
	//
	// / ///////////////////////////////////////////////////

	public int compute(Parametres parametres) {

		// computeName must run first, because computeNom needs the nom it sets. trierMariages and
		// calculBio read laBase.famHash, and union dating also reads laBase.indiHash, so both must
		// be filled before compute.
		computeName();
		computeNom();

		// Trie les unions par date
		if (fams != null && fams.length > 1) {
			trierMariages();
		}

		famBio = calculBio();

		if (parametres.deleteEmptyEvent)
			checkEventExistence();

		return 0;
	}

	private int computeName() {
		// Découpe NAME en: prénoms /nom/ suffixe

		int index;
		int phase1 = 0;
		int phase2 = 0;
		int phase3 = 0;

		StringBuffer prenoms = new StringBuffer(120);
		StringBuffer nom = new StringBuffer(120);
		StringBuffer suffixe = new StringBuffer(120);

		char k;
		phase1 = 1;
		for (index = 0; name != null && index < name.length(); index++) {
			k = name.charAt(index);
			if (k == '/') {
				// The phase2 test comes before the phase1 test on purpose. If they were reversed,
				// the first slash would switch straight to phase3 and the surname would go to the
				// suffix. Example: "Jean /Dupont/ Jr" gives prenoms "Jean ", nom "Dupont" and
				// suffixe " Jr" before trimming. A slash after the second one changes nothing, and
				// the text keeps going to the suffix.
				if (phase2 == 1) {
					phase2 = 0;
					phase3 = 1;
				}
				if (phase1 == 1) {
					phase1 = 0;
					phase2 = 1;
				}
			}
			else {
				if (phase1 == 1)
					prenoms.append(k);
				if (phase2 == 1)
					nom.append(k);
				if (phase3 == 1)
					suffixe.append(k);
			}
		}

		// Values from NAME only fill fields that are still empty, unless booNamePrioritaire lets
		// them replace values loaded before. A given-name part made only of blanks, as in "
		// /Dupont/ Jr", counts as present here and trims to an empty string.
		if (prenoms.length() > 0
				&& (this.prenoms == null || laBase.lesParametres.booNamePrioritaire)) {
			this.prenoms = prenoms.toString();
			this.prenoms = this.prenoms.trim();
		}
		if (nom.length() > 0 && (this.nom == null || laBase.lesParametres.booNamePrioritaire)) {
			this.nom = nom.toString();
			this.nom = this.nom.trim();
		}
		// Sans prénoms avant le nom, le texte qui suit le nom
		// sert de prénoms plutôt que de suffixe
		if (suffixe.length() > 0 && prenoms.length() != 0 && (this.suffixe == null || laBase.lesParametres.booNamePrioritaire)) {
			this.suffixe = suffixe.toString();
			this.suffixe = this.suffixe.trim();
		}
		if (suffixe.length() > 0 && prenoms.length() == 0  && (this.suffixe == null || laBase.lesParametres.booNamePrioritaire)) {
			this.prenoms = suffixe.toString();
			this.prenoms = this.prenoms.trim();
			this.suffixe = null;
		}
		
		
		// After this, nom is never null or empty, so computeNom always goes on to
		// computeNomPourTri.
		if (this.nom == null || this.nom.length() == 0) {
			this.nom = new String(" ");
		}

		return 0;
	}

	private int computeNom() {
		// Calcul du nom pour tri
		// Met à true les initiales utilisées en initialeUtile
		// s'assure que initialeUtile est gérée pour l'initiale espace.
		if (nom == null) {
			laBase.lesParametres.initialeUtile[laBase.lesParametres.initialeValeur.length - 1] = true;
			return 0;
		}

		nomPourTri = computeNomPourTri();

		initiale = (nomPourTri.charAt(0));
		// Mettre à true les initiales utilisées
		boolean found = false;
		// The last slot of initialeValeur is reserved for the blank initial and is left out of the
		// search. Any initial not found in the other slots is counted in that last slot and stored
		// as a blank.
		for (int index = 0; index < laBase.lesParametres.initialeValeur.length - 1; index++) {
			if (laBase.lesParametres.initialeValeur[index] == initiale) {
				found = true;
				laBase.lesParametres.initialeUtile[index] = true;
				break;
			}
		}
		// Si l'initiale n'a pas été trouvée, forcer l'initiale espace
		if (found == false) {
			laBase.lesParametres.initialeUtile[laBase.lesParametres.initialeValeur.length - 1] = true;
			initiale = ' ';
		}

		return 0;
	}
	//Return le nom et prénom formaté pour tri.
	private String computeNomPourTri() {
		// Prépare une chaine de nom, de prenom pour le tri

		String tempNomx = Mess.getNomPourTri(nom);
		String tempPrenomsx = this.prenoms;

		if (tempNomx == null)
			tempNomx = "";
		if (tempPrenomsx == null)
			tempPrenomsx = "";

		// The buffer is sized for the worst case: each letter adds at most two characters (Œ gives
		// OE), plus the blank and the tab.
		StringBuffer temp = new StringBuffer(
				tempNomx.length() * 2
				+ tempPrenomsx.length() * 2
				+ 2
		);

		int bx;
		for (bx = 0; bx < 2; bx++) {
			String chaine = tempNomx;
			if (bx == 1)
				chaine = tempPrenomsx;

			for (int indexChaine = 0; indexChaine < chaine.length(); indexChaine++) {

				char car = chaine.charAt(indexChaine);
				if (Character.isSpaceChar(car)) {
					continue;
				}
				if (!Character.isLetter(car)) {
					continue;
				}

				car = Character.toUpperCase(car);

				switch (car) {
				case 'È':
					temp.append('E');
					break;
				case 'É':
					temp.append('E');
					break;
				case 'Ê':
					temp.append('E');
					break;
				case 'Ë':
					temp.append('E');
					break;
				case 'À':
					temp.append('A');
					break;
				case 'Á':
					temp.append('A');
					break;
				case 'Â':
					temp.append('A');
					break;
				case 'Ã':
					temp.append('A');
					break;
				case 'Ç':
					temp.append('C');
					break;
				case 'Œ':
					temp.append("OE");
					break;
				case 'Ó':
					temp.append('O');
					break;
				case 'Ò':
					temp.append('O');
					break;
				case 'Ô':
					temp.append('O');
					break;
				case 'Õ':
					temp.append('O');
					break;
				case 'Ù':
					temp.append('U');
					break;
				case 'Ú':
					temp.append('U');
					break;
				case 'Û':
					temp.append('U');
					break;
				case 'Ü':
					temp.append('U');
					break;
				case 'Ý':
					temp.append('Y');
					break;
				case 'Ÿ':
					temp.append('Y');
					break;
				case 'Í':
					temp.append('I');
					break;
				case 'Ì':
					temp.append('I');
					break;
				case 'Î':
					temp.append('I');
					break;
				case 'Ï':
					temp.append('I');
					break;
				default:
					temp.append(car);
				}
			}
			// Si la longueur de tempNomPourTri est zéro
			// créer une chaine pour champ de non trié.
			if (bx == 0) {
				patPourTri = temp.toString();
				if (patPourTri.length() == 0) {
					// An empty surname key becomes one blank, so charAt(0) in computeNom always
					// has a character.
					patPourTri = new String(" ");
					temp.append(' ');
				}
				// Et le séparateur.
				temp.append('\t');
			}
		}

		return (temp.toString());
	}

	/**
	 * After the sort, getFams, getFamilleS and trouverUnionUnique see the unions in the new order,
	 * and index 0 is the one trouverUnionUnique returns.
	 */
	private void trierMariages() {
		boolean biTest = false;

		// Creer un tableau pour le tri
		String[] famsx = new String[fams.length];
		// Creer un tableau d'objet Famille qui vont
		// correspondre tableau de fams[ ]
		Famille[] famx = new Famille[fams.length];

		int fx;
		// Initialiser le tableau famsx
		// et le tableau famx
		// famx et famsx sont triés ensemble
		for (fx = 0; fx < fams.length; fx++) {
			famsx[fx] = fams[fx];
			if (laBase.famHash != null) {
				famx[fx] = (Famille) laBase.famHash.get(fams[fx]);
			}
			else {
				famx[fx] = null;
			}
		}

		Famille a;
		String b;
		// This is an exchange sort. famx[fx] and famsx[fx] move together so an id always stays
		// with its family. Pairs that cannot be compared, including ids missing from famHash, are
		// never swapped.
		for (fx = 0; fx < fams.length - 1; fx++) {
			for (int gx = fx + 1; gx < fams.length; gx++) {
				biTest = compareMariage(famx[fx], famx[gx]);
				if (biTest == false)
					continue;

				// Procéder au swap
				a = famx[fx];
				famx[fx] = famx[gx];
				famx[gx] = a;

				b = famsx[fx];
				famsx[fx] = famsx[gx];
				famsx[gx] = b;

			}
		}
		// Changer la référence du tableau fams
		fams = famsx;
	}

	private void checkEventExistence() {
		if (birt != null) {
			// Each head is replaced by what checkExistence returns. Only these event types are
			// checked.
			birt = birt.checkExistence();
		}
		if (bapm != null) {
			bapm = bapm.checkExistence();
		}
		if (conf != null) {
			conf = conf.checkExistence();
		}
		if (adop != null) {
			adop = adop.checkExistence();
		}
		if (deat != null) {
			deat = deat.checkExistence();
		}
		if (buri != null) {
			buri = buri.checkExistence();
		}
		if (crem != null) {
			crem = crem.checkExistence();
		}
		if (occu != null) {
			occu = occu.checkExistence();
		}
		if (even != null) {
			even = even.checkExistence();
		}
	}

	// Return true si l'union a doit être placée après l'union b
	private boolean compareMariage(Famille a, Famille b) {
		int juste = 0;
		boolean aApres = false;

		// Gestion des cas de tableaux viciés
		// par des fams="xxx" dont l'xref est introuvable
		if (a == null || b == null)
			return false;

		FahyCalendar aFC = null;
		FahyCalendar bFC = null;

		// Calculs auxiliaires sur le mariage et les naissances
		aFC = computeCalendar(a);
		bFC = computeCalendar(b);

		// Impossible de comparer
		if (aFC == null || bFC == null)
			return false;

		// Les années
		if (aFC.get(Calendar.YEAR) < bFC.get(Calendar.YEAR)) {
			juste = 1;
			aApres = false;
		}

		if (aFC.get(Calendar.YEAR) > bFC.get(Calendar.YEAR)) {
			juste = 1;
			aApres = true;
		}

		if (juste != 0)
			return aApres;

		// Les mois: un mois absent ne compte que si la date
		// est marquée "après" (pour a) ou "avant" (pour b)

		if (aFC.mmSet() == false && bFC.mmSet() == true) {
			// a   null   b   set XX
			if (aFC.getAfter()) {
				juste = 1;
				aApres = true;
			}
		}

		if (aFC.mmSet() == true && bFC.mmSet() == false) {
			// a   set XX   b   null
			if (bFC.getBefore()) {
				juste = 1;
				aApres = true;
			}
		}

		if (aFC.mmSet() == true && bFC.mmSet() == true) {
			// a   set XX   b   set XX
			juste = 0;
			if (aFC.get(Calendar.MONTH) < bFC.get(Calendar.MONTH)) {
				juste = 1;
				aApres = false;
			}

			if (aFC.get(Calendar.MONTH) > bFC.get(Calendar.MONTH)) {
				juste = 1;
				aApres = true;
			}

			if (juste != 0)
				return aApres;

			// Les jours
			if (aFC.jjSet() == false
					&& bFC.jjSet() == true) {
				// a   null   b   set XX
				if (aFC.getAfter()) {
					juste = 1;
					aApres = true;
				}
			}

			if (aFC.jjSet() == true
					&& bFC.jjSet() == false) {
				// a   set XX   b   null
				if (bFC.getBefore()) {
					juste = 1;
					aApres = true;
				}
			}

			if (aFC.jjSet() == true
					&& bFC.jjSet() == true) {
				// a   set XX   b   set XX
				juste = 0;
				if ((aFC.get(Calendar.DAY_OF_MONTH) < bFC.get(Calendar.DAY_OF_MONTH))) {
					juste = 1;
					aApres = false;
				}

				if (aFC.get(Calendar.DAY_OF_MONTH) > bFC.get(Calendar.DAY_OF_MONTH)) {
					juste = 1;
					aApres = true;
				}
				if(juste != 0){
					return aApres;
				}
			}
		}

		return aApres;
	}

	private FahyCalendar computeCalendar(Famille a) {
		FahyCalendar aFC = null;

		if (a.marr != null) {
			if (a.marr.getCalendar() != null) {
				aFC = a.marr.getCalendar();
				return aFC;
			}
		}

		// Calculer le plus vieux des enfants
		int cx;
		// With no usable marriage date, the family is dated by the earliest birth or baptism among
		// its children, with both kinds compared together.
		for (cx = 0; cx < a.chil.length; cx++) {

			// L'item peut être null
			if (a.chil[cx] == null)
				continue;

			Individu pChild = null;

			if (laBase.indiHash != null) {
				pChild = (Individu) laBase.indiHash.get(a.chil[cx]);
			}

			// Dans certaines bases l'enfant est inconnu
			if (pChild == null)
				continue;

			// Chercher la naissance la plus basse

			if (pChild.birt != null) {
				FahyCalendar bFC = pChild.birt.getCalendar();
				if (bFC != null) {
					// The first date found seeds aFC, and before() then keeps the earliest.
					if (aFC == null) {
						aFC = bFC;
					}
					if (bFC.before(aFC)) {
						aFC = bFC;
					}
				}
			}
			if (pChild.bapm != null) {
				FahyCalendar bFC = pChild.bapm.getCalendar();
				if (bFC != null) {
					if (aFC == null) {
						aFC = bFC;
					}
					if (bFC.before(aFC)) {
						aFC = bFC;
					}
				}
			}
		}

		// The next fallbacks are the divorce, then the spouse's death, burial or cremation, in
		// that order of preference.
		if (aFC == null) {
			if (a.div != null) {
				if (a.div.getCalendar() != null) {
					aFC = a.div.getCalendar();
				}
			}
		}

		// Sinon, essayer les dates du décès du conjoint
		if (aFC == null) {
			Individu pIndi = null;
			if (a.husb != null) {
				if (laBase.indiHash != null) {
					pIndi = (Individu) laBase.indiHash.get(a.husb);
				}
			}
			// The husband is taken as the spouse unless he is this individual, in which case the
			// wife is looked up.
			if (pIndi == this) {
				if (a.wife != null) {
					if (laBase.indiHash != null) {
						pIndi = (Individu) laBase.indiHash.get(a.wife);
					}
				}
			}
			// Si on a trouve le conjoint, chercher la date du deces
			if (pIndi != null) {
				if (pIndi.deat != null) {
					if (pIndi.deat.getCalendar() != null) {
						aFC = pIndi.deat.getCalendar();
					}
				}
				if (aFC == null && pIndi.buri != null) {
					if (pIndi.buri.getCalendar() != null) {
						aFC = pIndi.buri.getCalendar();
					}
				}
				if (aFC == null && pIndi.crem != null) {
					if (pIndi.crem.getCalendar() != null) {
						aFC = pIndi.crem.getCalendar();
					}
				}
			}
		}
		return aFC;
	}

	// --------------------------------------------------------------
	// Informations sur le nom calculées
	// --------------------------------------------------------------

	public char getInitiale() {
		return initiale;
	}

	public String getNom() {
		return nom;
	}
	
	/**
	 * @return Le nom utilisé pour le trie
	 */
	public String getPatPourTri() {
		return patPourTri;
	}

	public String getPrenoms() {
		return prenoms;
	}

	public String getPremierPrenom(){
		int idx;
		if (prenoms == null) return "";
		// Coupe au premier espace après le premier caractère
		for (idx=1; idx<prenoms.length(); idx++)
		{
			if (prenoms.charAt(idx) == ' ')
			{
				return prenoms.substring(0,idx);
			}
		}
		return prenoms;
	}
	
	public String getPrefixe() {
		return prefixe;
	}

	/**
	 * @return the suffixe
	 */
	public String getSuffixe() {
		return suffixe;
	}

	// --------------------------------------------------------------
	// Méthodes non-static
	// --------------------------------------------------------------

	public static void resetPctr() {
		// Page numbers come from this static counter, so reset it before a paging pass to start at
		// 0.
		pctr = 0;
	}

	public int determinerPages1(int base) {

		// In this first pass, only individuals with several unions or several parent families get
		// a page of their own. The rest wait for determinerPages2.
		if ((fams == null || fams.length <= 1) && (famc == null || famc.length <= 1)) {
			return 0;
		}

		format = 'N';
		LesPages.loadLocation(pctr, this);
		datPage = pctr;
		pctr++;
		return 0;
	}

	public int determinerPages2(int base) {
		Individu pere = null;
		Individu mere = null;
		Individu conj = null;
		Famille fam = null;

		// Anyone already placed is skipped, whether by the first pass or as a parent or spouse of
		// an earlier individual. So each individual gets one page.
		if (format != ' ') {
			return 0;
		}

		format = 'I';
		boolean booFamc = false;
		boolean booFams = false;
		if (famc != null && famc.length > 0) {
			booFamc = true;
		}
		if (fams != null && fams.length > 0) {
			booFams = true;
		}
		if (booFamc == true && booFams != true) {
			format = 'P';
		}
		if (booFams == true) {
			format = 'S';
		}

		switch (format) {
		case 'I':
			LesPages.loadLocation(pctr, this);

			datPage = pctr;
			pctr++;
			format = 'N';

			break;

		case 'P':
			// Le pere passe en format N, la mere en format S
			// (ils vont avec cet individu)
			// datPage est identique pour tout ce monde
			fam = trouverParents();
			if (fam != null) {
				pere = fam.trouverPere();
				mere = fam.trouverMere();
			}
			else {
				pere = null;
				mere = null;
			}

			// If a parent already has a page, this individual joins it and keeps format P.
			// Otherwise the father heads a new page, with the mother as S.
			if (pere != null && pere.format != ' ') {
				datPage = pere.datPage;
			}
			else if (mere != null && mere.format != ' ') {
				datPage = mere.datPage;
			}
			else if (pere != null) {
				LesPages.loadLocation(pctr, pere);
				datPage = pctr;
				pctr++;
				pere.format = 'N';
				pere.datPage = datPage;
				if (mere != null) {
					mere.format = 'S';
					mere.datPage = datPage;
				}
			}
			else if (mere != null) {
				LesPages.loadLocation(pctr, mere);
				datPage = pctr;
				pctr++;
				mere.format = 'N';
				mere.datPage = datPage;
			}
			else {
				// datation de l'individu courant
				LesPages.loadLocation(pctr, this);
				datPage = pctr;
				pctr++;
				format = 'N';
			}
			break;

		case 'S':
			// Individu = X, spouse = Y
			// Soit X est format N, soit Y est format N
			// Si Y est deja place, X prend sa datPage
			// Datation des individus
			fam = trouverUnionUnique();
			if (fam != null) {
				pere = fam.trouverPere();
				mere = fam.trouverMere();
			}
			else {
				pere = null;
				mere = null;
			}

			if (pere != null && pere == this)
				conj = mere;
			else
				conj = pere;

			// Le conjoint n'est pas identifié
			// Dans ce cas l'individu courant est localisé seul
			if (conj == null) {
				LesPages.loadLocation(pctr, this);
				datPage = pctr;
				pctr++;
				// format deja egal à S
			}
			else if (conj.format == ' ') {
				// The husband always heads the shared page as N, and the wife joins it as S.
				if (conj == pere) {
					LesPages.loadLocation(pctr, conj);
					// format deja egal à S
					conj.format = 'N';
				}
				else {
					LesPages.loadLocation(pctr, this);
					format = 'N';
					conj.format = 'S';
				}
				datPage = pctr;
				conj.datPage = pctr;
				pctr++;
			}
			else {
				datPage = conj.datPage;
			}

			break;
		}

		return 0;
	}

	public int getdatPage() {
		return datPage;
	}

	public int getIndexNbr() {
		return indexNbr;
	}

	public void setIndexNbr(int i) {
		indexNbr = i;
	}

	public char getFormat() {
		return format;
	}

	// ---------------------------------------------------------------
	// Recherche de parentèle
	// ---------------------------------------------------------------

	public Famille trouverParents() {
		return famBio;
	}

	// --
	// Private
	// --

	private Famille trouverUnionUnique() {

		// Aucune union
		if (fams == null)
			return null;

		// Cas accidentel: erreur GEDCOM
		if (fams.length == 0)
			return null;

		// Premiere union non renseignee
		if (fams[0] == null)
			return null;

		if (laBase.famHash == null)
			return null;

		return (Famille) laBase.famHash.get(fams[0]);
	}

	// Return le parents biologiques
	private Famille calculBio() {

		// Aucune famille parentale
		if (famc == null)
			return null;

		// Cas accidentel: erreur GEDCOM
		if (famc.length == 0)
			return null;

		// Premiere famille non renseignee
		if (famc[0] == null)
			return null;

		if (laBase.famHash == null)
			return null;

		// Verifier les scénarios multiples de parenté
		if (famc.length > 1) {
			boolean[] scenario = new boolean[famc.length];
			int i;
			for (i = 0; i < scenario.length; i++) {
				scenario[i] = true;
			}
			// famcPedi is read at the same index as famc. A "birth" pedigree wins at once.
			// Adopted, foster and sealing are set aside, and the first family left is chosen,
			// including one with no pedigree. Example: [adopted, none] picks the second family. If
			// every family is set aside, famc[0] is used.
			for (i = 0; i < famc.length; i++) {
				if (famcPedi[i] == null)
					continue;
				if (famcPedi[i].compareTo("birth") == 0) {
					return (Famille) laBase.famHash.get(famc[i]);
				}
				if (famcPedi[i].compareTo("adopted") == 0) {
					scenario[i] = false;
				}
				if (famcPedi[i].compareTo("foster") == 0) {
					scenario[i] = false;
				}
				if (famcPedi[i].compareTo("sealing") == 0) {
					scenario[i] = false;
				}
			}
			for (i = 0; i < scenario.length; i++) {
				if (scenario[i])
					return (Famille) laBase.famHash.get(famc[i]);
			}
		}
		return (Famille) laBase.famHash.get(famc[0]);
	}

	public void print() {

		if (identifiant != null)
			Log.print(identifiant + " ");

		if (name != null)
			Log.print("'" + name + "' ");
		if (sexe != ' ')
			Log.print(sexe + " ");

		if (birt != null && birt.utilise > 0) {
			Log.print(" o");
			birt.print();
		}
		if (bapm != null && bapm.utilise > 0) {
			Log.print(" b");
			bapm.print();
		}
		if (deat != null && deat.utilise > 0) {
			Log.print(" +");
			deat.print();
		}
		if (buri != null && buri.utilise > 0) {
			Log.print(" i");
			buri.print();
		}
		if (crem != null && crem.utilise > 0) {
			Log.print(" c");
			crem.print();
		}

		Log.println();

		if (prefixe != null)
			Log.print("p:" + prefixe + " ");

		if (nom != null)
			Log.print("'" + nom + "' ");
		if (prenoms != null)
			Log.print("'" + prenoms + "' ");
		if (suffixe != null)
			Log.print("s:" + suffixe + " ");

		Log.print("format='" + format + "' ");

		if (famc != null) {
			for (int i = 0; i < famc.length; i++) {
				Log.print("famc:" + famc[i] + " ");
			}
		}
		if (fams != null) {
			for (int i = 0; i < fams.length; i++) {
				Log.print("fams:" + fams[i] + " ");
			}
		}
		Log.println();

		if (listeNotes != null) {
			for (int j = 0; j < listeNotes.length; j++) {
				if (listeNotes[j] != null) {
					Log.print(" n." + listeNotes[j]);
				}
			}
		}

		if (sourceCit != null) {
			Log.print("sC:");
			Log.println(sourceCit.print());
		}
		Objet objet = this.objet;
		while (objet != null) {
			objet.print();
			objet = objet.getNextObjet();
		}
	}

	public void setStatus(String status) {
		this.status = status;

	}

	public String getStatus() {
		return status;
	}

	public void setAffichage(int affichage) {
		this.affichage = affichage;

	}

	public int getAffichage() {
		return affichage;
	}

	public void setDateStatus(String ds) {
		dateStatus = ds;
	}

	public String getDateStatus() {
		return dateStatus;
	}

	// Retourne la famille correspondant a l'index specifie
	public Famille getFamilleS(int i) {
		if (i < 0 || i >= fams.length) {
			return null;
		}
		return (Famille) laBase.famHash.get(fams[i]);
	}
	/**
	 * @return SOSA number for this individual
	 */
	public long getSosa() {
		return numSosa;
	}
}
