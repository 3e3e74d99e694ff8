/**
 * Holds one inverse association: its type code, the Asso it comes from, and whichever event,
 * individual, family and husband or wife strings apply, any of which may be null. nextAssoInverse
 * starts null and links records into a singly linked chain. print logs the type, then dumps each
 * non-null part through that part's own print, and ends by saying whether a following link exists.
 */
class AssoInverse {

    int typeAsso;
    Individu individu;
    Asso asso;
    Event event;
    Famille famille;
    String husb;
    String wife;
    AssoInverse nextAssoInverse;

    public AssoInverse(int typeAsso, Asso asso, Event event, Individu individu, Famille famille, String husb, String wife) {
        this.typeAsso = typeAsso;
        this.asso = asso;
        this.event = event;
        this.individu = individu;
        this.famille = famille;
        this.husb = husb;
        this.wife = wife;
        this.nextAssoInverse = null;
    }

    void print() {
        Log.println("Asso inverse type=" + Integer.toString(this.typeAsso));
        if (this.event != null) {
            Log.println("\u00e9v\u00e9nement:");
            this.event.print();
            Log.println(" ");
        }
        if (this.individu != null) {
            Log.println("individu:");
            this.individu.print();
        }
        if (this.famille != null) {
            Log.println("famille:");
            this.famille.print();
        }

        if (this.husb != null) {
            Log.println("husb=" + this.husb);
        }

        if (this.wife != null) {
            Log.println("wife=" + this.wife);
        }

        if (this.nextAssoInverse != null) {
            Log.println("il y a une assoinverse suite");
        } else {
            Log.println("il n'y a pas d'assoinverse suite");
        }
    }
}
