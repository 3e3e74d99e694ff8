import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Les onglets de la fenetre principale. L'onglet Fichier enchaine les etapes
 * Choisir, Analyser, Charger et Generer : chaque bouton n'est utilisable
 * qu'une fois l'etape precedente reussie. Les autres onglets montrent les
 * champs de Parametres et les modifient a chaque changement : main les
 * enregistre dans param.gat a la fermeture.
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

	ListeLieux listeLieux;
	JTextField champDirHtml; // remis a jour par Choisir, qui peut fixer dirHtml

	GedatoileOnglets(JFrame frame, Parametres lesParametres) {
		this.frame = frame;
		this.lesParametres = lesParametres;
		addTab(Mess.iformat(107), ongletFichier());
		addTab(Mess.iformat(130), ongletAccueil());
		addTab(Mess.iformat(131), ongletOptions());
		addTab(Mess.iformat(132), ongletSosa());
		addTab(Mess.iformat(133), ongletLieux());
		addTab(Mess.iformat(134), ongletCouleurs());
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
		champDirHtml.setText(lesParametres.dirHtml);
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

	private JComponent ongletAccueil() {
		JPanel grille = grille();
		champs(grille, 135, new String[] {"dirHtml", "indexNom", "leSuffixeDesHtml",
				"titrePagePrincipale", "userName"});
		for (int i = 1; i <= 5; i++) champ(grille, Mess.iformat(140, i), "userAddress" + i);
		champs(grille, 141, new String[] {"userPhone", "userEMail", "userPages", "homePageImage",
				"backGroundImage", "booTopText", "booBottomText", "booTopTextHP",
				"booBottomTextHP", "booBlockquote"});
		return defilant(grille, null);
	}

	private JComponent ongletOptions() {
		JPanel grille = grille();
		champs(grille, 151, new String[] {"espaceConc", "deleteEmptyEvent", "booNamePrioritaire",
				"booDatesSurIndex", "booSexe", "booRefn", "booOccu", "booNick", "booDivorce",
				"booResi", "booEmiImmi", "booReli", "booNote", "booSource", "booSourceCit",
				"booAsso", "booObjet", "booObjetPrim", "booEvenType", "leSeparateurDesNoms",
				"leNbFamilleParData", "leNbIndividuParIndex", "sourceNbElt", "objNbElt"});
		return defilant(grille, null);
	}

	private JComponent ongletSosa() {
		JPanel grille = grille();
		champs(grille, 175, new String[] {"booSosa", "Sosa_1", "booSosaAvecImplexe", "booSosaAbo",
				"booAlliesAsc", "booAlliesDes", "anneePivot", "booDcd", "booConjointVivant"});
		choixAffichage(grille, 184, "affichageSosa");
		choixAffichage(grille, 185, "affichageNonSosa");
		return defilant(grille, null);
	}

	private JComponent ongletLieux() {
		JPanel grille = grille();
		champs(grille, 190, new String[] {"semaLP", "leNbLieuxParPage", "lieuxExacts", "actesParPage"});
		listeLieux = new ListeLieux(lesParametres.lieuxDActes);
		suivre(listeLieux.texte, new Runnable() {
			public void run() {
				lesParametres.lieuxDActes = listeLieux.getStringTable();
			}
		});
		ajouter(grille, Mess.iformat(194), null);
		return defilant(grille, listeLieux);
	}

	private JComponent ongletCouleurs() {
		JPanel grille = grille();
		champ(grille, Mess.iformat(195), "booCustomColor");
		champs(grille, 122, new String[] {"couleurFond", "couleurTexte", "couleurLien",
				"couleurLienSuivi", "couleurMale", "couleurFemelle", "couleurSansSexe",
				"couleurParent"});
		champs(grille, 196, new String[] {"couleurEnfants", "couleurMariage",
				"couleurTableLieu1", "couleurTableLieu2"});
		return defilant(grille, null);
	}

	/** Grille a deux colonnes : le libelle a gauche, le controle a droite. */
	private JPanel grille() {
		return new JPanel(new GridLayout(0, 2, 10, 2));
	}

	/** Onglet defilant : la grille en haut, a sa hauteur naturelle, et dessous le reste. */
	private JComponent defilant(JPanel grille, JComponent dessous) {
		JPanel panneau = new JPanel(new BorderLayout());
		panneau.add(grille, BorderLayout.NORTH);
		if (dessous != null) panneau.add(dessous, BorderLayout.CENTER);
		return new JScrollPane(panneau);
	}

	private void ajouter(JPanel grille, String libelle, JComponent controle) {
		JLabel etiquette = new JLabel(libelle);
		etiquette.setLabelFor(controle);
		grille.add(etiquette);
		grille.add(controle != null ? controle : new JLabel());
	}

	/** Les champs nommes, sous les libelles numerotes a partir de premier dans local.fi. */
	private void champs(JPanel grille, int premier, String[] noms) {
		for (int i = 0; i < noms.length; i++) champ(grille, Mess.iformat(premier + i), noms[i]);
	}

	/**
	 * Ajoute le controle du champ nom de Parametres : une case a cocher pour un booleen, une
	 * zone de texte pour un nombre ou un texte. Il montre la valeur du champ et l'ecrit a chaque
	 * changement. Un nombre mal forme laisse le champ tel quel ; un texte vide remet a null un
	 * champ qui l'est dans un Parametres neuf (images, adresse), que les pages sautent alors.
	 */
	private void champ(JPanel grille, String libelle, String nom) {
		final Field champ = champParametres(nom);
		Object valeur = lire(champ, lesParametres);
		if (champ.getType() == Boolean.TYPE) {
			final JCheckBox c = new JCheckBox();
			c.setSelected(((Boolean) valeur).booleanValue());
			c.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					ecrire(champ, Boolean.valueOf(c.isSelected()));
				}
			});
			ajouter(grille, libelle, c);
			return;
		}
		final JTextField t = new JTextField(valeur == null ? "" : valeur.toString(), 20);
		final boolean nulParDefaut = lire(champ, new Parametres()) == null;
		suivre(t, new Runnable() {
			public void run() {
				String texte = t.getText();
				if (champ.getType() != Integer.TYPE)
					ecrire(champ, texte.length() == 0 && nulParDefaut ? null : texte);
				else try {
					ecrire(champ, Integer.valueOf(texte.trim()));
				} catch (NumberFormatException e) {
				}
			}
		});
		ajouter(grille, libelle, t);
		if (nom.equals("dirHtml")) champDirHtml = t;
	}

	/** Liste des modes d'affichage 1 a 4 (TypeAffichage) pour le champ entier nom. */
	private void choixAffichage(JPanel grille, int libelle, String nom) {
		final Field champ = champParametres(nom);
		final JComboBox c = new JComboBox(new String[] {Mess.iformat(186), Mess.iformat(187),
				Mess.iformat(188), Mess.iformat(189)});
		// 0, jamais choisi, vaut complet pour Contemporain
		c.setSelectedIndex(Math.max(((Integer) lire(champ, lesParametres)).intValue() - 1, 0));
		c.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ecrire(champ, new Integer(c.getSelectedIndex() + 1));
			}
		});
		ajouter(grille, Mess.iformat(libelle), c);
	}

	/** Appelle action a chaque modification du texte. */
	private void suivre(JTextComponent texte, final Runnable action) {
		texte.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				action.run();
			}
			public void removeUpdate(DocumentEvent e) {
				action.run();
			}
			public void changedUpdate(DocumentEvent e) {
				action.run();
			}
		});
	}

	// Les champs de Parametres, accessibles dans le paquetage, sont lus et ecrits par leur nom ;
	// un nom faux est une erreur de programmation.
	private Field champParametres(String nom) {
		try {
			return Parametres.class.getDeclaredField(nom);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		}
	}

	private Object lire(Field champ, Parametres p) {
		try {
			return champ.get(p);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private void ecrire(Field champ, Object valeur) {
		try {
			champ.set(lesParametres, valeur);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
