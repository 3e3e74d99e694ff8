/**
 * Table des pages de donnees : la page p est dirigee par l'individu pages[p]
 * (rempli par Individu.determinerPages1/2, relu par la generation des pages).
 */
class LesPages {
	private static Individu[] pages = new Individu[0];

	/** Fait la place pour n pages (il y a au plus une page par individu). */
	static void setLocation(int n) {
		pages = new Individu[n];
	}

	static void loadLocation(int p, Individu individu) {
		pages[p] = individu;
	}

	/** Individu en tete de la page p, null si la page n'existe pas. */
	static Individu getLocation(int p) {
		if (p < 0 || p >= pages.length) return null;
		return pages[p];
	}
}
