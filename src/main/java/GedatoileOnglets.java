import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.Timer;

/**
 * Les onglets de la fenetre principale. L'onglet Fichier enchaine les etapes
 * Choisir, Analyser, Charger et Generer : chaque bouton n'est utilisable
 * qu'une fois l'etape precedente reussie.
 */
class GedatoileOnglets extends JTabbedPane implements ActionListener {
	// etape en cours, suivie par le Timer
	static final int AUCUNE = 0, ANALYSE = 1, CHARGEMENT = 2, GENERATION = 3;

	JFrame frame;
	Parametres lesParametres;

	JLabel labelFichier;
	JButton boutonChoisir, boutonAnalyser, boutonCharger, boutonGenerer;
	JProgressBar progression;
	JTextArea resultats;
	Timer timer;

	Gedcom leGedcom;
	Base laBase;
	AnalyseTask analyseTask;
	ChargeGedcomTask chargeTask;
	GenereHtmlTask genereTask;
	int etape = AUCUNE;

	GedatoileOnglets(JFrame frame, Parametres lesParametres) {
		this.frame = frame;
		this.lesParametres = lesParametres;
		addTab(Mess.iformat(107), ongletFichier());
	}

	private JPanel ongletFichier() {
		JPanel panneau = new JPanel(new BorderLayout());
		JPanel haut = new JPanel(new BorderLayout());
		labelFichier = new JLabel(texteFichier());
		haut.add(labelFichier, BorderLayout.NORTH);
		JPanel boutons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		boutonChoisir = bouton(boutons, Mess.iformat(100), true);
		boutonAnalyser = bouton(boutons, Mess.iformat(110), true);
		boutonCharger = bouton(boutons, Mess.iformat(111), false);
		boutonGenerer = bouton(boutons, Mess.iformat(112), false);
		haut.add(boutons, BorderLayout.CENTER);
		panneau.add(haut, BorderLayout.NORTH);
		resultats = new JTextArea(15, 60);
		resultats.setEditable(false);
		panneau.add(new JScrollPane(resultats), BorderLayout.CENTER);
		progression = new JProgressBar();
		progression.setStringPainted(true);
		panneau.add(progression, BorderLayout.SOUTH);
		timer = new Timer(100, this);
		return panneau;
	}

	private JButton bouton(JPanel panneau, String texte, boolean actif) {
		JButton b = new JButton(texte);
		b.setEnabled(actif);
		b.addActionListener(this);
		panneau.add(b);
		return b;
	}

	private String texteFichier() {
		if (lesParametres.getGedcom() == null) return Mess.iformat(108);
		return Mess.iformat(109, lesParametres.getGedcom());
	}

	/** Ajoute une ligne aux resultats (les taches ecrivent elles-memes dans le log). */
	void afficher(String texte) {
		resultats.append(texte + "\n");
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == timer) avancer();
		else if (source == boutonChoisir) choisir();
		else if (source == boutonAnalyser) analyser();
		else if (source == boutonCharger) charger();
		else if (source == boutonGenerer) generer();
	}

	private void choisir() {
		File f = new ChoixFichier(frame, lesParametres.getGedcom()).getFichier();
		if (f == null) return;
		lesParametres.setGedcom(f.getPath());
		lesParametres.setGedcomNom(f.getName());
		labelFichier.setText(texteFichier());
		boutonCharger.setEnabled(false);
		boutonGenerer.setEnabled(false);
	}

	private void analyser() {
		if (lesParametres.getGedcom() == null) {
			afficher(Mess.iformat(113));
			return;
		}
		afficher(Mess.iformat(114, lesParametres.getGedcom()));
		leGedcom = new Gedcom(lesParametres.getGedcom());
		analyseTask = new AnalyseTask(leGedcom);
		demarrer(ANALYSE, analyseTask.getLengthOfTask());
		analyseTask.go();
	}

	private void charger() {
		afficher(Mess.iformat(115));
		laBase = new Base(leGedcom, lesParametres);
		chargeTask = new ChargeGedcomTask(leGedcom);
		demarrer(CHARGEMENT, chargeTask.getLengthOfTask());
		chargeTask.go(laBase);
	}

	private void generer() {
		afficher(Mess.iformat(118, lesParametres.dirHtml));
		genereTask = new GenereHtmlTask(laBase, lesParametres);
		demarrer(GENERATION, genereTask.getLengthOfTask());
		genereTask.go();
	}

	/** Bloque les boutons pendant la tache et lance le suivi de la barre de progression. */
	private void demarrer(int laEtape, int longueur) {
		etape = laEtape;
		boutonChoisir.setEnabled(false);
		boutonAnalyser.setEnabled(false);
		boutonCharger.setEnabled(false);
		boutonGenerer.setEnabled(false);
		progression.setMaximum(longueur);
		progression.setValue(0);
		timer.start();
	}

	/** Appele par le Timer : avance la barre et conclut l'etape une fois la tache finie. */
	private void avancer() {
		switch (etape) {
		case ANALYSE:
			progression.setValue(analyseTask.getCurrent());
			if (!analyseTask.done() && analyseTask.getMessage() == null) return;
			if (analyseTask.getMessage() != null) afficher(Mess.iformat(116, analyseTask.getMessage()));
			if (analyseTask.wellDone) {
				afficher(Mess.iformat(29, Gedcom.orgChar));
				afficher(Mess.iformat(11, Gedcom.nbIndi));
				afficher(Mess.iformat(12, Gedcom.nbFam));
				afficher(Mess.iformat(91, Gedcom.nbSour));
				afficher(Mess.iformat(92, Gedcom.nbNote));
				afficher(Mess.iformat(93, leGedcom.maxChil));
				afficher(Mess.iformat(94, leGedcom.maxFamC));
				afficher(Mess.iformat(95, leGedcom.maxFamS));
			} else afficher(Mess.iformat(90));
			terminer(analyseTask.wellDone, boutonCharger);
			break;
		case CHARGEMENT:
			progression.setValue(chargeTask.getCurrent());
			if (!chargeTask.done() && chargeTask.getMessage() == null) return;
			if (chargeTask.getMessage() != null) afficher(Mess.iformat(116, chargeTask.getMessage()));
			afficher(Mess.iformat(chargeTask.wellDone ? 117 : 121));
			terminer(chargeTask.wellDone, boutonGenerer);
			boutonCharger.setEnabled(true);
			break;
		case GENERATION:
			progression.setValue(genereTask.getCurrent());
			if (!genereTask.done()) return;
			if (genereTask.getMessage() != null) afficher(genereTask.getMessage());
			if (genereTask.wellDone) afficher(Mess.iformat(119, new File(lesParametres.dirHtml,
					lesParametres.indexNom + lesParametres.leSuffixeDesHtml).getPath()));
			else afficher(Mess.iformat(120));
			terminer(true, boutonGenerer);
			boutonCharger.setEnabled(true);
			break;
		}
	}

	/** Fin d'une etape : la suivante n'est ouverte que si elle a reussi. */
	private void terminer(boolean reussi, JButton suivant) {
		timer.stop();
		etape = AUCUNE;
		progression.setValue(progression.getMaximum());
		boutonChoisir.setEnabled(true);
		boutonAnalyser.setEnabled(true);
		suivant.setEnabled(reussi);
	}
}
