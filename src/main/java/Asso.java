class Asso implements TypeAsso {

    /**
     * Objets memorises pour eviter l'appel multiple
     */
    static Asso memoAssoGetSourceSuite = null;
    /**
     * These two statics are one cursor shared by all instances. The first getSourceCit call on a
     * given Asso returns its head, and each later call on the same Asso moves one link along. Past
     * the end, or after resetStaticIndex, the next call starts again at the head.
     */
    static SourceCit memoSourceCitGetSourceCit = null;

    private String pointeur;
    private String rela;
    private int type;
    private String givn;
    private String surn;
    private String sType;
    private String[] listeNotes;
    /**
     * Objets memorises pour eviter l'appel multiple
     */
    private static Asso staticMemoThisForGetNote = null;
    /**
     * The note cursor is also shared by every Asso. Only the last Asso that called getNote keeps
     * its position, until its notes run out.
     */
    private static int staticMemoIndexForGetNote = 0;
    private SourceCit sourceCit;
    Asso nextAsso;

    /**
     * Constructeur
     */
    Asso(String pointeur) {
        this.pointeur = pointeur;
        this.nextAsso = null;
        // type stays INCONNU until loadType recognises a tag.
        this.type = INCONNU;
        if (pointeur == null) {
            this.givn = null;
            this.surn = null;
        }
    }

    /**
     * Remet a 0 l'index statique utilise pour eviter l'appel multiple
     */
    void resetStaticIndex() {
        // Clears the note cursor and the source-citation cursor.
        staticMemoThisForGetNote = null;
        staticMemoIndexForGetNote = 0;
        memoAssoGetSourceSuite = null;
    }

    void loadRela(String rela) {
        this.rela = rela;
        return;
    }

    void loadGivn(String givn) {
        this.givn = givn;
        return;
    }

    void loadSurn(String surn) {
        this.surn = surn;
        return;
    }

    void loadType(String type) {
        // Known record tags map to FAM to SUBN, ignoring case. Any other text gives INCONNU and is
        // kept in sType. A null type throws NullPointerException.
        if (type.compareToIgnoreCase("FAM") == 0) {
            this.type = FAM;
            return;
        } else if (type.compareToIgnoreCase("INDI") == 0) {
            this.type = INDI;
            return;
        } else if (type.compareToIgnoreCase("NOTE") == 0) {
            this.type = NOTE;
            return;
        } else if (type.compareToIgnoreCase("OBJE") == 0) {
            this.type = OBJE;
            return;
        } else if (type.compareToIgnoreCase("REPO") == 0) {
            this.type = REPO;
            return;
        } else if (type.compareToIgnoreCase("SOUR") == 0) {
            this.type = SOUR;
            return;
        } else if (type.compareToIgnoreCase("SUBM") == 0) {
            this.type = SUBM;
            return;
        } else if (type.compareToIgnoreCase("SUBN") == 0) {
            this.type = SUBN;
            return;
        } else {
            this.type = INCONNU;
            this.sType = new String(type);
        }
        return;
    }

    public void loadNote(String note) {
        // The array grows by exactly one slot per note, copying every earlier entry. Insertion
        // order is kept and null notes are stored as is.
        if (this.listeNotes == null) {
            this.listeNotes = new String[1];
            this.listeNotes[0] = note;
        } else {
            int taille;
            taille = this.listeNotes.length;
            String[] tna;
            tna = new String[taille + 1];
            for (int i = 0; i < taille; i++) {
                tna[i] = this.listeNotes[i];
            }
            tna[taille] = note;
            this.listeNotes = tna;
        }
        return;
    }

    /**
     * Renvoie les notes de l'association une a une.
     *
     * @return la note suivante, ou null s'il n'y en a plus
     */

    public String getNote() {

        // Objets memorises pour eviter l'appel multiple
        if (Asso.staticMemoThisForGetNote != this) {
            // Switching to another Asso restarts at the first note. Calling again on the same Asso
            // continues, returning null once the notes run out, and the call after that restarts.
            Asso.staticMemoThisForGetNote = this;
            Asso.staticMemoIndexForGetNote = 0;
        }

        if (this.listeNotes == null) {
            return null;
        } else if (Asso.staticMemoIndexForGetNote >= this.listeNotes.length) {
            Asso.staticMemoThisForGetNote = null;
            return null;
        } else {
            String toReturn = this.listeNotes[Asso.staticMemoIndexForGetNote];
            Asso.staticMemoIndexForGetNote++;
            return toReturn;
        }
    }

    public void loadSourceCit(SourceCit sourceCit) {
        // The new citation goes at the tail of the nextSourceCit chain, reached by walking from
        // the head. Any chain it already carries stays attached.
        if (this.sourceCit == null) {
            this.sourceCit = sourceCit;
        } else {
            SourceCit next;
            SourceCit last;
            next = this.sourceCit;
            last = this.sourceCit;
            while (next != null) {
                last = next;
                next = next.nextSourceCit;
            }
            last.nextSourceCit = sourceCit;
        }
        return;
    }

    public SourceCit getSourceCit() {

        // Objets memorises pour eviter l'appel multiple
        if (Asso.memoAssoGetSourceSuite != this) {
            // The first call on this Asso returns the head itself. For example, with citations A
            // then B, the calls give A, B, null, then A again.
            Asso.memoAssoGetSourceSuite = this;
            Asso.memoSourceCitGetSourceCit = this.sourceCit;
            return Asso.memoSourceCitGetSourceCit;
        } else {
            if (Asso.memoSourceCitGetSourceCit != null) {
                Asso.memoSourceCitGetSourceCit = Asso.memoSourceCitGetSourceCit.nextSourceCit;
                if (Asso.memoSourceCitGetSourceCit == null) Asso.memoAssoGetSourceSuite = null;
                return Asso.memoSourceCitGetSourceCit;
            } else {
                return null;
            }
        }
    }

    public int getType() {
        return this.type;
    }

    public String getSType() {
        return this.sType;
    }

    public String getPointeur() {
        return this.pointeur;
    }

    String getRela() {
        return this.rela;
    }

    String getGivn() {
        return this.givn;
    }

    String getSurn() {
        return this.surn;
    }

    void print() {
        if (this.pointeur != null) {
            Log.println("p=" + this.pointeur);
        }
        if (this.rela != null) {
            Log.println("r=" + this.rela);
        }
        if (this.sType != null) {
            Log.println("st=" + this.sType);
        }
        if (this.givn != null) {
            Log.println("givn=" + this.givn);
        }

        if (this.surn != null) {
            Log.println("surn=" + this.surn);
        }

        // Note
        Log.println("note=" + this.getNote());

        // Sources
        Log.println("scit=" + this.getSourceCit());

        // Only the first note and the first citation are logged, and both cursors are reset.
        this.resetStaticIndex();
    }
}
