import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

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
    /** Sosa 1 trouve par computeSosa, null sans numerotation Sosa. */
    private Individu leSosa1 = null;
    /** Nombre d'individus montres (dans l'index des noms). */
    private int nbMontres = 0;

    void calculerSosa() {
	if (!lesParametres.booSosa || lesParametres.Sosa_1.length() == 0) return;
	if (laBase.computeSosa(lesParametres.Sosa_1)) leSosa1 = laBase.sosa1;
	else {
	    statMessage = Mess.iformat(200, lesParametres.Sosa_1);
	    Log.println(statMessage);
	}
    }

    void appliquerContemporain() {
	Contemporain c = new Contemporain(laBase.getListeIndividu(), lesParametres.anneePivot,
		lesParametres.booDcd, lesParametres.affichageSosa, lesParametres.affichageNonSosa,
		lesParametres.booConjointVivant, false);
	c.processIndividusNonVivant();
	c.processAffichage();
    }

    /** Page d'index de chaque individu montre, selon son rang dans la liste triee. */
    void numeroterIndex() {
	for (Iterator it = laBase.getListeIndividu().iterator(); it.hasNext();) {
	    Individu ind = (Individu) it.next();
	    if (ind.getAffichage() == TypeAffichage.RIEN) continue;
	    ind.setIndexNbr(lesParametres.leNbIndividuParIndex > 0 ? nbMontres / lesParametres.leNbIndividuParIndex : 0);
	    nbMontres++;
	}
    }

    /** Page d'accueil : bloc de l'auteur, comptes, liens vers les index et les autres pages. */
    void pageIndex() {
	String suffixe = lesParametres.leSuffixeDesHtml;
	Html h = new Html(lesParametres.indexNom + suffixe, lesParametres.titrePagePrincipale, lesParametres);
	String[] auteur = { lesParametres.userName, lesParametres.userAddress1, lesParametres.userAddress2,
		lesParametres.userAddress3, lesParametres.userAddress4, lesParametres.userAddress5, lesParametres.userPhone };
	h.write("<center>");
	for (int i = 0; i < auteur.length; i++) {
	    if (rempli(auteur[i])) {
		h.writeText(auteur[i]);
		h.write("<br>\n");
	    }
	}
	if (rempli(lesParametres.userEMail))
	    h.write("<a href=\"mailto:" + lesParametres.userEMail + "\">" + lesParametres.userEMail + "</a><br>\n");
	if (rempli(lesParametres.userPages))
	    h.write("<a href=\"" + lesParametres.userPages + "\">" + lesParametres.userPages + "</a><br>\n");
	h.write("</center>");
	h.htmlbreak();
	h.writeText(Mess.hformat(5, nbMontres, laBase.nbFamille, laBase.sourHash.size()));
	h.write("<p>");
	h.writeText(Mess.hformat(6));
	// chaque initiale utilisee mene a la page d'index de son premier individu montre
	for (int i = 0; i < lesParametres.initialeValeur.length; i++) {
	    if (!lesParametres.initialeUtile[i]) continue;
	    for (Iterator it = laBase.getListeIndividu().iterator(); it.hasNext();) {
		Individu ind = (Individu) it.next();
		if (ind.getInitiale() == lesParametres.initialeValeur[i] && ind.getAffichage() != TypeAffichage.RIEN) {
		    h.write(" <a href=\"indi" + ind.getIndexNbr() + suffixe + "#ini" + (int) ind.getInitiale() + "\">");
		    h.writeText(lettre(ind.getInitiale()));
		    h.write("</a>");
		    break;
		}
	    }
	}
	h.write("</p>\n");
	if (leSosa1 != null && lien(leSosa1) != null) {
	    h.writeText(Mess.hformat(12));
	    ecrireLien(h, leSosa1, true);
	}
	lienPage(h, "lieux0", Mess.hformat(8));
	for (int i = 0; lesParametres.lieuxDActes != null && i < lesParametres.lieuxDActes.length; i++)
	    lienPage(h, "actes" + i + "_0", Mess.hformat(9, lesParametres.lieuxDActes[i]));
	if (lesParametres.booSource) lienPage(h, "sour0", Mess.hformat(10));
	if (lesParametres.booObjet) lienPage(h, "obje0", Mess.hformat(11));
	h.close();
    }

    /** Pages indi<k> : les individus montres dans l'ordre de la liste, un titre par initiale. */
    void pagesIndi() {
	Html h = null;
	int k = -1;
	char initiale = 0;
	for (Iterator it = laBase.getListeIndividu().iterator(); it.hasNext();) {
	    Individu ind = (Individu) it.next();
	    if (ind.getAffichage() == TypeAffichage.RIEN) continue;
	    if (ind.getIndexNbr() != k) {
		k = ind.getIndexNbr();
		if (h != null) {
		    lienPage(h, "indi" + k, Mess.hformat(7));
		    h.close();
		}
		h = ouvrir("indi" + k + lesParametres.leSuffixeDesHtml, Mess.hformat(2));
		initiale = 0;
	    }
	    if (ind.getInitiale() != initiale) {
		initiale = ind.getInitiale();
		h.write("<h3><a name=\"ini" + (int) initiale + "\"></a>");
		h.writeText(lettre(initiale));
		h.write("</h3>\n");
	    }
	    ecrireLien(h, ind, lesParametres.booDatesSurIndex);
	}
	if (h != null) h.close();
    }

    /** Pages data<k> : chaque page p, sa tete (LesPages) puis les autres individus de la page. */
    void pagesData() {
	List liste = laBase.getListeIndividu();
	ArrayList[] membres = new ArrayList[liste.size()];
	for (Iterator it = liste.iterator(); it.hasNext();) {
	    Individu ind = (Individu) it.next();
	    int p = ind.getdatPage();
	    if (membres[p] == null) membres[p] = new ArrayList();
	    if (ind != LesPages.getLocation(p)) membres[p].add(ind);
	}
	Html h = null;
	for (int p = 0; LesPages.getLocation(p) != null; p++) {
	    if (h == null || !h.nomFichier.equals(fichierData(p))) {
		if (h != null) h.close();
		h = ouvrir(fichierData(p), Mess.hformat(3));
	    }
	    bloc(h, LesPages.getLocation(p));
	    for (int i = 0; i < membres[p].size(); i++) bloc(h, (Individu) membres[p].get(i));
	}
	if (h != null) h.close();
    }

    /** Bloc d'un individu selon son affichage (rien, annees seules, note contemporain, complet). */
    private void bloc(Html h, Individu ind) {
	current++;
	int affichage = ind.getAffichage();
	if (affichage == TypeAffichage.RIEN) return;
	String couleur = ind.getSexe() == 'M' ? lesParametres.couleurMale
		: ind.getSexe() == 'F' ? lesParametres.couleurFemelle : lesParametres.couleurSansSexe;
	h.write("<a name=\"" + ind.getIdentifiant() + "\"></a><table width=\"100%\"><tr><td"
		+ (lesParametres.booSexe ? " bgcolor=\"#" + couleur + "\"" : "") + "><b>");
	h.writeText(nomComplet(ind));
	h.write("</b>");
	h.writeText(annees(ind) + sosa(ind));
	h.write("</td></tr></table>\n");
	if (affichage == TypeAffichage.NOTECONTEMP) h.writeText(Mess.hformat(17));
	if (affichage == TypeAffichage.ANNEE || affichage == TypeAffichage.NOTECONTEMP) {
	    h.htmlbreak();
	    return;
	}
	if (lesParametres.booNick && ind.getNick() != null) ligne(h, Mess.hformat(15, ind.getNick()));
	for (int i = 0; ind.getAltNames() != null && i < ind.getAltNames().length; i++)
	    ligne(h, Mess.hformat(16, ind.getAltNames()[i].replace('/', ' ')));
	evenements(h, ind.getBirt(), 26);
	evenements(h, ind.getBapm(), 27);
	evenements(h, ind.getConf(), 28);
	evenements(h, ind.getAdop(), 29);
	evenements(h, ind.getTitl(), 30);
	evenements(h, ind.getDscr(), 31);
	if (lesParametres.booOccu) evenements(h, ind.getOccu(), 32);
	if (lesParametres.booResi) evenements(h, ind.getResi(), 33);
	if (lesParametres.booEmiImmi) {
	    evenements(h, ind.getEmig(), 34);
	    evenements(h, ind.getImmi(), 35);
	}
	if (lesParametres.booReli) evenements(h, ind.getReli(), 36);
	evenements(h, ind.getCens(), 37);
	evenements(h, ind.getGrad(), 38);
	evenements(h, ind.getEven(), 40);
	evenements(h, ind.getWill(), 39);
	evenements(h, ind.getDeat(), 41);
	evenements(h, ind.getBuri(), 42);
	evenements(h, ind.getCrem(), 43);
	if (lesParametres.booRefn && ind.getRefn() != null) ligne(h, Mess.hformat(21, ind.getRefn()));
	Famille parents = ind.trouverParents();
	if (parents != null) {
	    cadre(h, lesParametres.couleurParent, Mess.hformat(18));
	    ecrireLien(h, parents.trouverPere(), true);
	    ecrireLien(h, parents.trouverMere(), true);
	    h.write("</td></tr></table>\n");
	}
	for (int i = 0; i < ind.getFamsLength(); i++) {
	    Famille f = ind.getFamilleS(i);
	    if (f == null) continue;
	    cadre(h, lesParametres.couleurMariage, Mess.hformat(19));
	    ecrireLien(h, f.trouverPere() == ind ? f.trouverMere() : f.trouverPere(), true);
	    evenements(h, f.enga, 50);
	    evenements(h, f.marb, 46);
	    evenements(h, f.marc, 45);
	    evenements(h, f.marl, 47);
	    evenements(h, f.mars, 48);
	    evenements(h, f.marr, 44);
	    evenements(h, f.ordi, 49);
	    evenements(h, f.even, 40);
	    if (lesParametres.booResi) evenements(h, f.getResi(), 33);
	    evenements(h, f.cens, 37);
	    evenements(h, f.anul, 51);
	    if (lesParametres.booDivorce) {
		evenements(h, f.divf, 53);
		evenements(h, f.div, 52);
	    }
	    h.write("</td></tr></table>\n");
	    boolean enfants = false;
	    for (int c = 0; c < f.getEnfantsLength(); c++) enfants |= lien(f.getEnfant(c)) != null;
	    if (enfants) {
		cadre(h, lesParametres.couleurEnfants, Mess.hformat(20));
		for (int c = 0; c < f.getEnfantsLength(); c++) ecrireLien(h, f.getEnfant(c), true);
		h.write("</td></tr></table>\n");
	    }
	}
	if (lesParametres.booNote)
	    for (String n = ind.getNote(); n != null; n = ind.getNote()) note(h, n);
	if (lesParametres.booSourceCit)
	    for (SourceCit s = ind.getSourceCit(); s != null; s = ind.getSourceCit()) paragraphe(h, s.toTexte());
	if (lesParametres.booAsso) {
	    for (Asso a = ind.getAsso(); a != null; a = ind.getAsso()) {
		Individu autre = (Individu) laBase.indiHash.get(a.getPointeur());
		if (lien(autre) == null) continue;
		h.writeText(Mess.hformat(22, relation(a)));
		ecrireLien(h, autre, true);
	    }
	    for (AssoInverse a = ind.getAssoInverse(); a != null; a = ind.getNextAssoInverse(a)) {
		h.writeText(Mess.hformat(23, relation(a.asso)));
		h.write("<br>\n");
		ecrireLien(h, a.individu, true);
		if (a.famille != null) {
		    ecrireLien(h, a.famille.trouverPere(), true);
		    ecrireLien(h, a.famille.trouverMere(), true);
		}
	    }
	}
	if (lesParametres.booObjet) {
	    for (Objet o = ind.getObjet(); o != null; o = ind.getObjet()) {
		h.write("<a href=\"obje" + o.numFic + lesParametres.leSuffixeDesHtml + "#" + o.nbDansPage + "\">");
		if (lesParametres.booObjetPrim && o.getPrim()) h.write("<img src=\"" + o.getFile() + "\" alt=\"\">");
		else h.writeText(o.getTitle() != null ? o.getTitle() : o.getFile());
		h.write("</a><br>\n");
	    }
	}
	h.htmlbreak();
    }

    /** Ecrit chaque evenement de la chaine e sous le libelle hformat numero libelle. */
    private void evenements(Html h, Event e, int libelle) {
	for (; e != null; e = e.nextEvent) {
	    StringBuffer sb = new StringBuffer();
	    if (!"Y".equals(e.getContenu())) ajouter(sb, e.getContenu());
	    if (lesParametres.booEvenType) ajouter(sb, e.type);
	    ajouter(sb, e.getDateConvertie(true));
	    ajouter(sb, e.getPlacConvertie());
	    if (e.getAge() != null) ajouter(sb, Mess.hformat(24, e.getAgeConverti()));
	    if (e.getCaus() != null) ajouter(sb, Mess.hformat(25, e.getCaus()));
	    h.write("<b>");
	    h.writeText(Mess.hformat(libelle));
	    h.write("</b>");
	    if (sb.length() > 0) h.writeText(" : " + sb.toString());
	    h.write("<br>\n");
	    if (lesParametres.booNote && e.getNote() != null) note(h, e.getNote());
	    if (lesParametres.booSourceCit)
		for (SourceCit s = e.getSourceCit(); s != null; s = e.getSourceCit()) paragraphe(h, s.toTexte());
	}
    }

    private void ajouter(StringBuffer sb, String s) {
	if (s == null || s.length() == 0) return;
	if (sb.length() > 0) sb.append(", ");
	sb.append(s);
    }

    /** Nom, annees et numero Sosa d'un individu, lie a son bloc ; rien pour l'affichage RIEN. */
    private void ecrireLien(Html h, Individu ind, boolean avecAnnees) {
	String l = lien(ind);
	if (l == null) return;
	h.write("<a href=\"" + l + "\">");
	h.writeText(nomComplet(ind));
	h.write("</a>");
	h.writeText((avecAnnees ? annees(ind) : "") + sosa(ind));
	h.write("<br>\n");
    }

    /** "NOM" + separateur + prenoms. */
    private String nomComplet(Individu ind) {
	if (ind.getPrenoms() == null) return ind.getNom().toUpperCase();
	return ind.getNom().toUpperCase() + lesParametres.leSeparateurDesNoms + ind.getPrenoms();
    }

    /** " (naissance-deces)" en annees, bapteme et inhumation a defaut ; rien pour NOTECONTEMP. */
    private String annees(Individu ind) {
	String n = annee(ind.getBirt(), ind.getBapm());
	String d = annee(ind.getDeat(), ind.getBuri());
	if (ind.getAffichage() == TypeAffichage.NOTECONTEMP || n.length() + d.length() == 0) return "";
	return " (" + n + "-" + d + ")";
    }

    private String annee(Event e, Event secours) {
	String a = e == null ? null : e.getDateConvertie(false);
	if (a == null && secours != null) a = secours.getDateConvertie(false);
	return a == null ? "" : a;
    }

    /** " Sosa n" pour un ancetre, le numero de cousin (sosaAbo) si booSosaAbo. */
    private String sosa(Individu ind) {
	if (!lesParametres.booSosa || leSosa1 == null) return "";
	if (ind.stringSosa != null) return " " + Mess.hformat(13, ind.stringSosa);
	if (lesParametres.booSosaAbo && ind.typeRelation == 'S') return " " + Mess.hformat(13, ind.sosaAbo);
	return "";
    }

    private String relation(Asso a) {
	return a.getRela() == null ? "" : Mess.convertPhrase(a.getRela());
    }

    private String lettre(char initiale) {
	return initiale == ' ' ? Mess.hformat(14) : String.valueOf(initiale);
    }

    private boolean rempli(String s) {
	return s != null && s.length() > 0;
    }

    /** Ouvre une page avec le lien de retour vers l'accueil. */
    private Html ouvrir(String nomFichier, String titre) {
	Html h = new Html(nomFichier, titre, lesParametres);
	lienPage(h, lesParametres.indexNom, Mess.hformat(4));
	return h;
    }

    private void lienPage(Html h, String nom, String texte) {
	h.write("<a href=\"" + nom + lesParametres.leSuffixeDesHtml + "\">");
	h.writeText(texte);
	h.write("</a><br>\n");
    }

    private void ligne(Html h, String texte) {
	h.writeText(texte);
	h.write("<br>\n");
    }

    /** Ouvre un cadre de couleur titre ; l'appelant le ferme. */
    private void cadre(Html h, String couleur, String titre) {
	h.write("<table width=\"100%\"><tr><td bgcolor=\"#" + couleur + "\"><b>");
	h.writeText(titre);
	h.write("</b><br>\n");
    }

    /** Texte deja en HTML (Note.toTexte, SourceCit.toTexte) : fillText n'y change que les fins de ligne et les accents. */
    private void paragraphe(Html h, String texte) {
	h.write("<p>");
	h.fillText(texte);
	h.write("</p>\n");
    }

    private void note(Html h, String id) {
	Note n = (Note) laBase.noteHash.get(id);
	if (n != null) paragraphe(h, n.toTexte());
    }

    // --- pages sources, objets, lieux, actes ---
    static final String[] MOIS = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    /** Tous les objets, dans l'ordre de leur rang */
    private Vector lesObjets = new Vector();
    /** Page en cours d'une serie (sour, obje, lieux, actes<i>_), son numero, son titre et l'entete de son tableau */
    private Html page;
    private int numPage;
    private String nomPage, titrePage, entetePage;

    /** Numerote les objets des individus, des familles, des sources, de leurs evenements et citations */
    void numeroterObjets() {
	for (Iterator it = laBase.getListeIndividu().iterator(); it.hasNext();) {
	    Individu ind = (Individu) it.next();
	    numeroter(ind.getObjet());
	    numeroter(ind.getSourceCit());
	    numeroter(new Event[] {ind.getBirt(), ind.getBapm(), ind.getConf(), ind.getAdop(), ind.getDeat(),
		ind.getBuri(), ind.getCrem(), ind.getDscr(), ind.getOccu(), ind.getImmi(), ind.getEmig(),
		ind.getTitl(), ind.getReli(), ind.getResi(), ind.getWill(), ind.getCens(), ind.getGrad(), ind.getEven()});
	}
	for (int i = 0; i < laBase.nbFamille; i++) {
	    Famille f = laBase.famille[i];
	    if (f == null) continue;
	    numeroter(f.getObjet());
	    numeroter(f.getSourceCit());
	    numeroter(new Event[] {f.marr, f.marc, f.marb, f.marl, f.mars, f.ordi, f.div, f.divf, f.enga,
		f.cens, f.anul, f.getResi(), f.even});
	}
	for (int i = 0; i < laBase.nbSource; i++) {
	    if (laBase.source[i] == null) continue;
	    numeroter(laBase.source[i].getObjet());
	    numeroter(new Event[] {laBase.source[i].event});
	}
	// les curseurs partages de getObjet et getSourceCit restent sur des elements neufs, sinon le
	// dernier parcouru ici reprendrait au deuxieme element dans les pages data
	Individu ind = new Individu(null);
	ind.getObjet();
	ind.getSourceCit();
	Famille f = new Famille(null);
	f.getObjet();
	f.getSourceCit();
	new Event(null, 0).getObjet();
	new SourceCit(null).getObjet();
	new Source(null).getObjet();
    }

    /** Donne aux objets de la chaine les rangs suivants : fichier obje rang / objNbElt, ancre rang % objNbElt */
    private void numeroter(Objet o) {
	int n = lesParametres.objNbElt;
	for (; o != null; o = o.getNextObjet()) {
	    o.numFic = n > 0 ? lesObjets.size() / n : 0;
	    o.nbDansPage = n > 0 ? lesObjets.size() % n : lesObjets.size();
	    lesObjets.addElement(o);
	}
    }

    private void numeroter(SourceCit sc) {
	for (; sc != null; sc = sc.nextSourceCit)
	    numeroter(sc.getObjet());
    }

    /** Evenements (et leurs pareils suivants par nextEvent) avec leurs citations */
    private void numeroter(Event[] ev) {
	for (int i = 0; i < ev.length; i++)
	    for (Event e = ev[i]; e != null; e = e.nextEvent) {
		numeroter(e.getObjet());
		numeroter(e.getSourceCit(true));
	    }
    }

    /** Source n dans sour<n / sourceNbElt>, ancre n % sourceNbElt (tout dans sour0, ancre n, si 0) */
    void pagesSources() {
	if (!lesParametres.booSource) return;
	int n = lesParametres.sourceNbElt;
	debutPages("sour", Mess.hformat(73), "");
	for (int i = 0; i < laBase.nbSource; i++) {
	    Source s = laBase.source[i];
	    if (s == null) continue;
	    allerPage(n > 0 ? s.num / n : 0);
	    StringBuffer sb = new StringBuffer("<tr><td><a name=\"" + (n > 0 ? s.num % n : s.num) + "\"></a><b>"
		+ Mess.hformat(63, Integer.toString(s.num)) + "</b>\n");
	    sb.append(ligne(80, s.titl)).append(ligne(74, s.auth)).append(ligne(75, s.publ))
		.append(ligne(76, s.abbr)).append(ligne(77, s.texte));
	    for (int j = 0; s.listeNotes != null && j < s.listeNotes.length; j++)
		sb.append(texteNote(s.listeNotes[j]));
	    page.writeText(sb.append("</td></tr>").toString());
	}
	fermerPage(null);
    }

    /** Objets dans l'ordre de leur rang : image (jpg, gif, png) ou lien, titre, date, note */
    void pagesObjets() {
	if (!lesParametres.booObjet) return;
	debutPages("obje", Mess.hformat(78), "");
	for (int i = 0; i < lesObjets.size(); i++) {
	    Objet o = (Objet) lesObjets.elementAt(i);
	    allerPage(o.numFic);
	    StringBuffer sb = new StringBuffer("<tr><td><a name=\"" + o.nbDansPage + "\"></a><b>"
		+ Mess.hformat(79, i + 1) + "</b>\n");
	    String f = o.getFile();
	    if (f != null) {
		String x = f.toLowerCase();
		if (x.endsWith(".jpg") || x.endsWith(".gif") || x.endsWith(".png"))
		    sb.append("<img src=\"" + f + "\" alt=\"" + f + "\">\n");
		else
		    sb.append("<a href=\"" + f + "\">" + f + "</a>\n");
	    }
	    sb.append(ligne(80, o.getTitle()));
	    if (o.getDate() != null) sb.append(ligne(81, Mess.convertPhrase(o.getDate())));
	    if (o.getNote() != null) sb.append(texteNote(o.getNote()));
	    page.writeText(sb.append("</td></tr>").toString());
	}
	fermerPage(null);
    }

    /** Evenements par lieu puis par nom, puis par nom puis par lieu, leNbLieuxParPage lignes par page */
    void pagesLieux() {
	laBase.computeLieuxNoms();
	laBase.computeNomsLieux();
	debutPages("lieux", Mess.hformat(82), entete(new int[] {84, 85, 86, 81}));
	ecrireLieux(laBase.listeLieuxNoms, true, 0);
	titrePage = Mess.hformat(83);
	entetePage = entete(new int[] {85, 84, 86, 81});
	// tout sur une page quand leNbLieuxParPage vaut 0 : la seconde liste suit la premiere
	if (lesParametres.leNbLieuxParPage == 0)
	    page.writeText("<tr><th colspan=4>" + titrePage + "</th></tr>" + entetePage);
	ecrireLieux(laBase.listeNomsLieux, false, lesParametres.leNbLieuxParPage > 0 ? numPage + 1 : 0);
	fermerPage(null);
	laBase.purgeLieuxPatronymes();
    }

    /** Lignes d'une liste a partir de la page debut ; la couleur alterne a chaque lieu (ou nom) */
    private void ecrireLieux(List liste, boolean parLieu, int debut) {
	int n = lesParametres.leNbLieuxParPage;
	String cle = null;
	boolean couleur1 = false;
	for (int r = 0; liste != null && r < liste.size(); r++) {
	    LN ln = (LN) liste.get(r);
	    allerPage(n > 0 ? debut + r / n : debut);
	    if (!(parLieu ? ln.lieu : ln.nomTri).equals(cle)) {
		cle = parLieu ? ln.lieu : ln.nomTri;
		couleur1 = !couleur1;
	    }
	    String lieu = "<td>" + ln.lieu + "</td>", nom = "<td>" + nomLie(ln.ind) + "</td>";
	    page.writeText("<tr bgcolor=\"#" + (couleur1 ? lesParametres.couleurTableLieu1 : lesParametres.couleurTableLieu2)
		+ "\">" + (parLieu ? lieu + nom : nom + lieu) + "<td>" + motEvenement(ln.evt) + "</td><td>"
		+ texteDate(ln.date) + "</td></tr>");
	}
    }

    /** Pour chaque lieu de lieuxDActes, ses actes par date, actesParPage lignes par page actes<i>_<k> */
    void pagesActes() {
	int n = lesParametres.actesParPage;
	for (int i = 0; lesParametres.lieuxDActes != null && i < lesParametres.lieuxDActes.length; i++) {
	    laBase.computeListeActes(lesParametres.lieuxDActes[i], lesParametres.lieuxExacts);
	    debutPages("actes" + i + "_", Mess.hformat(93, lesParametres.lieuxDActes[i]), entete(new int[] {81, 94, 99}));
	    for (int r = 0; laBase.lesActes != null && r < laBase.lesActes.length; r++) {
		Actes a = laBase.lesActes[r];
		allerPage(n > 0 ? r / n : 0);
		String noms = nomLie(a.getIndividu());
		if (a.getEpouse() != null) noms = Mess.hformat(95, noms, nomLie(a.getEpouse()));
		page.writeText("<tr><td>" + texteDate(a.cal) + "</td><td>" + motEvenement(a.getType())
		    + "</td><td>" + noms + "</td></tr>");
	    }
	    fermerPage(null);
	}
    }

    /** Nom et prenoms lies au bloc de l'individu (les lieux et actes ne retiennent que les individus montres) */
    private String nomLie(Individu ind) {
	return "<a href=\"" + lien(ind) + "\">" + ind.getNom()
	    + (ind.getPrenoms() == null ? "" : lesParametres.leSeparateurDesNoms + ind.getPrenoms()) + "</a>";
    }

    /** Mot d'un evenement des lieux (B, M, S) ou d'un acte (B, b, M, D, i, c) */
    private String motEvenement(char e) {
	switch (e) {
	case 'B': return Mess.hformat(87);
	case 'b': return Mess.hformat(90);
	case 'M': return Mess.hformat(88);
	case 'i': return Mess.hformat(91);
	case 'c': return Mess.hformat(92);
	default: return Mess.hformat(89); // S (deces ou inhumation) et D
	}
    }

    /** Jour, mois en francais (local.fm) et annee ; le jour et le mois inconnus (effaces) sont omis */
    private String texteDate(GregorianCalendar date) {
	// get() remplit les champs effaces : on lit sur une copie
	GregorianCalendar c = (GregorianCalendar) date.clone();
	boolean jour = c.isSet(Calendar.DATE), mois = c.isSet(Calendar.MONTH);
	return Mess.hformat(98, jour ? Integer.toString(c.get(Calendar.DATE)) : "",
	    mois ? Mess.getMotConverti(MOIS[c.get(Calendar.MONTH)], false) : "", Integer.toString(c.get(Calendar.YEAR))).trim();
    }

    /** Libelle en italique puis texte, rien si le texte manque */
    private String ligne(int msg, String texte) {
	return texte == null ? "" : "<i>" + Mess.hformat(msg) + "</i> " + texte + "\n";
    }

    private String texteNote(String id) {
	Note note = (Note) laBase.noteHash.get(id);
	return note == null ? "" : note.toTexte();
    }

    private String entete(int[] msg) {
	StringBuffer sb = new StringBuffer("<tr>");
	for (int i = 0; i < msg.length; i++)
	    sb.append("<th>" + Mess.hformat(msg[i]) + "</th>");
	return sb.append("</tr>").toString();
    }

    /** Ouvre la premiere page nom0 d'une serie */
    private void debutPages(String nom, String titre, String entete) {
	nomPage = nom;
	titrePage = titre;
	entetePage = entete;
	numPage = 0;
	ouvrirPage();
    }

    /** Passe a la page p de la serie, la page courante recevant un lien vers elle */
    private void allerPage(int p) {
	if (p == numPage) return;
	fermerPage(nomPage + p);
	numPage = p;
	ouvrirPage();
    }

    private void ouvrirPage() {
	page = new Html(nomPage + numPage + lesParametres.leSuffixeDesHtml, titrePage, lesParametres);
	page.writeText("<table border=1 cellspacing=0 cellpadding=3>" + entetePage);
    }

    /** Ferme le tableau et la page : lien vers la page suivante (si non null) et vers l'accueil */
    private void fermerPage(String suivante) {
	page.write("</table>\n");
	if (suivante != null) lienPage(page, suivante, Mess.hformat(7));
	lienPage(page, lesParametres.indexNom, Mess.hformat(4));
	page.close();
    }
}
