import java.awt.Toolkit;

/**
 * Generation du site : meme forme que ChargeGedcomTask, le travail est fait
 * par ActualTask dans le thread du SwingWorker.
 */
public class GenereHtmlTask {
    private boolean done = false;
    boolean wellDone = false;
    private int lengthOfTask;
    private int current = 0;
    private String statMessage = null;

    final Base laBase;
    final Parametres lesParametres;

    GenereHtmlTask (Base b, Parametres p) {
	laBase = b;
	lesParametres = p;
	lengthOfTask = b.nbIndividu;
    }

    void go() {
        done = false;
        current = 0;
        final SwingWorker worker = new SwingWorker() {
                public Object construct() {
                    return new ActualTask();
                }
            };
        worker.start();
    }
    int getLengthOfTask() {
        return lengthOfTask;
    }
    int getCurrent() {
	return current;
    }
    boolean done() {
        return done;
    }
    String getMessage() {
        return statMessage;
    }

    class ActualTask {
        ActualTask() {
            try {
		Html.createDir(lesParametres);
		Html.deleteHtml(lesParametres);
		calculerSosa();
		appliquerContemporain();
		numeroterIndex();
		numeroterObjets();
		pageIndex();
		pagesIndi();
		pagesData();
		pagesSources();
		pagesObjets();
		pagesLieux();
		pagesActes();
            } catch (RuntimeException re) {
		statMessage = "RuntimeException/genere";
		Toolkit.getDefaultToolkit().beep();
		wellDone = false;
		done = true;
		throw re;
            }
	    wellDone = true;
	    done = true;
        }
    }

    /** Nom du fichier data de la page p (toutes dans data0 quand leNbFamilleParData vaut 0). */
    String fichierData(int p) {
	int k = lesParametres.leNbFamilleParData > 0 ? p / lesParametres.leNbFamilleParData : 0;
	return "data" + k + lesParametres.leSuffixeDesHtml;
    }

    /** Lien vers le bloc d'un individu, null s'il n'est ni montre ni lie (affichage RIEN). */
    String lien(Individu ind) {
	if (ind == null || ind.getAffichage() == TypeAffichage.RIEN) return null;
	return fichierData(ind.getdatPage()) + "#" + ind.getIdentifiant();
    }

    // --- Sosa, Contemporain, pages index, indi, data ---
    void calculerSosa() {}
    void appliquerContemporain() {}
    void numeroterIndex() {}
    void pageIndex() {}
    void pagesIndi() {}
    void pagesData() {}

    // --- pages sources, objets, lieux, actes ---
    void numeroterObjets() {}
    void pagesSources() {}
    void pagesObjets() {}
    void pagesLieux() {}
    void pagesActes() {}
}
