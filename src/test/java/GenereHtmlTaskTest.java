/*
 * Loads a small Gedcom through ChargementTest.charger and sets common parameters, then runs
 * GenereHtmlTask and checks the HTML files by substring search. Each charger call gets a fresh
 * temporary site directory, with anneePivot 1930 and booDcd and booSosa switched on. Each test
 * then sets its own Sosa root and display switches before generer. Files are read as ISO-8859-1,
 * and a missing file reads as "", so a test can assert that a page was not written.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Generation du site (job 6) : accueil, index des noms et pages de donnees.
 */
public class GenereHtmlTaskTest {

	// trois generations : Louis, Victor (deux unions), Pierre et Claire ; Marie et Claire sont vivantes
	static final String GED = "0 HEAD\n1 CHAR ASCII\n0 @S1@ SOUR\n1 TITL Registres de Vernon\n"
		+ "0 @N1@ NOTE Meunier au moulin\n"
		+ "0 @I1@ INDI\n1 NAME Pierre /Martin/\n1 SEX M\n1 BIRT\n2 DATE 3 MAR 1990\n1 FAMC @F2@\n"
		+ "0 @I2@ INDI\n1 NAME Victor /Martin/\n1 SEX M\n1 NICK Jeannot\n1 OCCU Boulanger\n"
		+ "1 BIRT\n2 DATE 12 MAR 1920\n2 PLAC Vernon\n2 SOUR @S1@\n3 PAGE folio 12\n"
		+ "1 DEAT\n2 DATE 1995\n2 AGE 75y\n2 CAUS maladie\n1 NOTE @N1@\n1 ASSO @I5@\n2 RELA Parrain\n"
		+ "1 OBJE\n2 FILE portrait.jpg\n2 TITL Portrait\n2 _PRIM Y\n1 FAMC @F3@\n1 FAMS @F1@\n1 FAMS @F2@\n"
		+ "0 @I3@ INDI\n1 NAME Anne /Durand/\n1 SEX F\n1 DEAT\n2 DATE 1949\n1 FAMS @F1@\n"
		+ "0 @I4@ INDI\n1 NAME Marie /Leroy/\n1 SEX F\n1 BIRT\n2 DATE 1960\n1 FAMS @F2@\n"
		+ "0 @I5@ INDI\n1 NAME Paul /Leroy/\n1 SEX M\n1 BIRT\n2 DATE 1890\n1 DEAT\n2 DATE 1970\n"
		+ "0 @I6@ INDI\n1 NAME Louis /Martin/\n1 SEX M\n1 BIRT\n2 DATE 1890\n1 DEAT\n2 DATE 1960\n1 FAMS @F3@\n"
		+ "0 @I7@ INDI\n1 NAME Claire /Martin/\n1 SEX F\n1 BIRT\n2 DATE 1947\n1 FAMC @F1@\n"
		+ "0 @F1@ FAM\n1 HUSB @I2@\n1 WIFE @I3@\n1 CHIL @I7@\n1 MARR\n2 DATE 1945\n1 DIV\n2 DATE 1948\n"
		+ "0 @F2@ FAM\n1 HUSB @I2@\n1 WIFE @I4@\n1 CHIL @I1@\n1 MARR\n2 DATE 20 JUN 1985\n2 PLAC Vernon\n"
		+ "0 @F3@ FAM\n1 HUSB @I6@\n1 CHIL @I2@\n0 TRLR\n";

	/**
	 * Loaded once, since expected texts come from Mess.iformat.
	 */
	@BeforeClass
	public static void messages() {
		new Mess("local.fi", "local.fh", "local.fm", "local.fp");
	}

	static Base charger() throws Exception {
		return charger(GED);
	}

	/** Charge le Gedcom, regle les parametres communs et donne le dossier du site. */
	static Base charger(String texte) throws Exception {
		// Writes the text to a temp .ged file, then analyses and loads it as the window does.
		Base base = ChargementTest.charger(ChargementTest.ecrire(texte));
		// A fresh directory on every load keeps the pages of different tests apart.
		File dir = Files.createTempDirectory("site").toFile();
		base.lesParametres.dirHtml = dir.getPath();
		// The assertions about who is shown as living are made with these values.
		base.lesParametres.anneePivot = 1930;
		base.lesParametres.booDcd = true;
		base.lesParametres.booSosa = true;
		return base;
	}

	static GenereHtmlTask generer(Base base) throws Exception {
		GenereHtmlTask t = new GenereHtmlTask(base, base.lesParametres);
		t.go();
		// Up to 200 waits of 50 ms; wellDone then requires that the task ended without failure,
		// not merely that it stopped.
		for (int i = 0; i < 200 && !t.done(); i++) Thread.sleep(50);
		assertTrue(t.wellDone);
		return t;
	}

	static String lire(Base base, String nom) throws Exception {
		File f = new File(base.lesParametres.dirHtml, nom);
		// A missing file gives "" rather than an exception, so absent pages can be checked with
		// assertEquals.
		return f.exists() ? new String(Files.readAllBytes(f.toPath()), "ISO-8859-1") : "";
	}

	@Test
	public void siteComplet() throws Exception {
		Base base = charger();
		Parametres p = base.lesParametres;
		// With Pierre (I1) as Sosa 1, his father Victor is 2 and his mother Marie is 3, doubling
		// for a father and adding one for a mother, as the index assertions expect.
		p.Sosa_1 = "I1";
		p.affichageSosa = TypeAffichage.ANNEE;
		// With RIEN for non-Sosa people, Claire, living and not an ancestor of Pierre, is left out
		// of every page, as checked below.
		p.affichageNonSosa = TypeAffichage.RIEN;
		p.booSourceCit = true;
		p.booObjetPrim = true;
		p.booSexe = true;
		p.booCustomColor = true;
		p.userName = "Jeanne Dupré";
		p.userEMail = "jeanne@exemple.fr";
		p.userPages = "http://exemple.fr";
		p.lieuxDActes = new String[] { "Vernon" };
		// textes du haut et du bas, lus dans le repertoire courant pour chaque page
		p.booTopText = p.booBottomText = true;
		// Top.txt and Bottom.txt are read from the working directory, so the test stops if they
		// already exist rather than overwrite them, and deletes them in finally.
		File haut = new File("Top.txt"), bas = new File("Bottom.txt");
		assertFalse(haut.exists() || bas.exists());
		GenereHtmlTask t;
		try {
			Files.write(haut.toPath(), "<meta name=\"haut\">\n".getBytes());
			Files.write(bas.toPath(), "Bas de page\n".getBytes());
			t = generer(base);
			// aucun des deux fichiers ne reste ouvert
			File[] fd = new File("/proc/self/fd").listFiles();
			for (int i = 0; fd != null && i < fd.length; i++) {
				File ouvert = fd[i].getCanonicalFile();
				assertFalse(ouvert.getPath(), ouvert.equals(haut.getCanonicalFile()) || ouvert.equals(bas.getCanonicalFile()));
			}
		} finally {
			haut.delete();
			bas.delete();
		}
		// No message means the Sosa root was found; interrupteursEtDecoupage shows message 200
		// when it is not.
		assertNull(t.getMessage());

		String index = lire(base, "index.html");
		assertTrue(index.indexOf("<body bgcolor=\"#ffffff\" text=\"#000000\" link=\"#0000ff\" vlink=\"#ff0000\"") >= 0);
		assertTrue(index.indexOf("Jeanne Dupr&eacute;") >= 0);
		assertTrue(index.indexOf("href=\"mailto:jeanne@exemple.fr\"") >= 0);
		assertTrue(index.indexOf("href=\"http://exemple.fr\"") >= 0);
		// 6 against the seven INDI records in GED; Claire is the one not shown.
		assertTrue(index.indexOf("6 personnes, 3 familles, 1 sources") >= 0);
		assertTrue(index.indexOf("href=\"indi0.html#ini77\">M</a>") >= 0);
		assertTrue(index.indexOf("#I1\">MARTIN, Pierre</a> (1990-) Sosa 1") >= 0);
		assertTrue(index.indexOf("href=\"lieux0.html\"") >= 0);
		assertTrue(index.indexOf("href=\"actes0_0.html\">Actes de Vernon") >= 0);
		assertTrue(index.indexOf("href=\"sour0.html\"") >= 0);
		assertTrue(index.indexOf("href=\"obje0.html\"") >= 0);

		// index des noms : annees et numeros Sosa ; Claire, vivante non Sosa, n'y est pas
		String indi = lire(base, "indi0.html");
		assertTrue(indi.indexOf("MARTIN, Victor</a> (1920-1995) Sosa 2") >= 0);
		assertTrue(indi.indexOf("LEROY, Marie</a> (1960-) Sosa 3") >= 0);
		assertTrue(indi.indexOf("DURAND, Anne</a> (-1949)") >= 0);
		assertEquals(-1, indi.indexOf("Claire"));

		String data = lire(base, "data0.html");
		int jean = data.indexOf("name=\"I2\"");
		// A block runs from a person's anchor to the next "<hr", so the checks on it cannot match
		// another person's text.
		String bloc = data.substring(jean, data.indexOf("<hr", jean));
		assertTrue(bloc.indexOf("bgcolor=\"#ccffff\"><b>MARTIN, Victor</b> (1920-1995) Sosa 2") >= 0);
		assertTrue(bloc.indexOf("Surnom : Jeannot") >= 0);
		assertTrue(bloc.indexOf("<b>Naissance</b> : 12 mars 1920, Vernon") >= 0);
		assertTrue(bloc.indexOf("folio 12") >= 0);
		assertTrue(bloc.indexOf("href=\"sour0.html#1\"") >= 0);
		assertTrue(bloc.indexOf("<b>D&eacute;c&egrave;s</b> : 1995, &acirc;ge : 75 ans, cause : maladie") >= 0);
		assertTrue(bloc.indexOf("<b>Profession</b> : Boulanger") >= 0);
		assertTrue(bloc.indexOf("bgcolor=\"#ffff00\"><b>Parents</b><br>\n<a href=\"data0.html#I6\">MARTIN, Louis</a>") >= 0);
		assertTrue(bloc.indexOf("#I3\">DURAND, Anne</a> (-1949)<br>\n<b>Mariage</b> : 1945<br>\n<b>Divorce</b> : 1948") >= 0);
		assertTrue(bloc.indexOf("#I4\">LEROY, Marie</a> (1960-) Sosa 3<br>\n<b>Mariage</b> : 20 juin 1985, Vernon") >= 0);
		assertTrue(bloc.indexOf("<b>Enfants</b><br>\n<a href=\"data0.html#I1\">MARTIN, Pierre</a>") >= 0);
		assertTrue(bloc.indexOf("Meunier au moulin") >= 0);
		assertTrue(bloc.indexOf("Relation Parrain : <a href=\"data0.html#I5\">") >= 0);
		assertTrue(bloc.indexOf("<img src=\"portrait.jpg\"") >= 0);
		// Paul voit l'association inverse ; Pierre, Sosa vivant, n'a que ses annees
		assertTrue(data.indexOf("Cit&eacute; comme Parrain par :<br>\n<a href=\"data0.html#I2\">") >= 0);
		int pierre = data.indexOf("name=\"I1\"");
		// endsWith proves that Pierre's block stops right after name, years and Sosa number: as a
		// living Sosa he gets no events.
		assertTrue(data.substring(pierre, data.indexOf("<hr", pierre)).endsWith("MARTIN, Pierre</b> (1990-) Sosa 1</td></tr></table>\n"));
		assertEquals(-1, data.indexOf("Claire"));
		assertEquals(-1, data.indexOf("I7"));

		// The whole generated directory is passed to the link check shared with
		// PagesLieuxActesTest.
		PagesLieuxActesTest.verifierLiens(new File(p.dirHtml));
	}

	@Test
	public void implexeEtContemporains() throws Exception {
		// Jean et Marie, enfants de Charles, parents de Yves ; Luc, sans date, d'un mariage sans date
		Base base = charger("0 HEAD\n1 CHAR ASCII\n0 @I1@ INDI\n1 NAME Yves /Abel/\n1 FAMC @F1@\n"
			+ "0 @I2@ INDI\n1 NAME Jean /Abel/\n1 SEX M\n1 FAMC @F2@\n1 FAMS @F1@\n"
			+ "0 @I3@ INDI\n1 NAME Marie /Abel/\n1 SEX F\n1 FAMC @F2@\n1 FAMS @F1@\n"
			+ "0 @I4@ INDI\n1 NAME Charles /Abel/\n1 SEX M\n1 FAMC @F3@\n1 FAMS @F2@\n"
			+ "0 @I5@ INDI\n1 NAME Anne /Morin/\n1 SEX F\n1 FAMS @F2@\n"
			+ "0 @I6@ INDI\n1 NAME Bruno /Abel/\n1 SEX M\n1 FAMC @F4@\n1 FAMS @F3@\n"
			+ "0 @I7@ INDI\n1 NAME Albert /Abel/\n1 SEX M\n1 FAMS @F4@\n"
			+ "0 @I8@ INDI\n1 NAME Luc /Roux/\n1 FAMC @F5@\n"
			+ "0 @F1@ FAM\n1 HUSB @I2@\n1 WIFE @I3@\n1 CHIL @I1@\n0 @F2@ FAM\n1 HUSB @I4@\n1 WIFE @I5@\n1 CHIL @I2@\n1 CHIL @I3@\n"
			+ "0 @F3@ FAM\n1 HUSB @I6@\n1 CHIL @I4@\n0 @F4@ FAM\n1 HUSB @I7@\n1 CHIL @I6@\n"
			+ "0 @F5@ FAM\n1 CHIL @I8@\n1 MARR\n2 PLAC Vernon\n0 TRLR\n");
		Parametres p = base.lesParametres;
		p.Sosa_1 = "I1";
		// Through Jean (2), Charles is 4, Bruno 8 and Albert 16; through Marie (3), Charles is 6,
		// so Bruno also gets 12 and Albert 24. That is why Albert is listed with both numbers.
		p.booSosaAvecImplexe = true;
		p.affichageSosa = TypeAffichage.COMPLET;
		p.affichageNonSosa = TypeAffichage.RIEN;
		generer(base);
		String indi = lire(base, "indi0.html");
		// Charles recoit 6 apres que Bruno et Albert ont eu 8 et 16 : le 12 de Bruno remonte a Albert
		assertTrue(indi.indexOf("ABEL, Albert</a> Sosa 16,24") >= 0);
		// le mariage sans date ne fait pas de Luc un mort : non Sosa peut-etre vivant, il n'est pas montre
		assertEquals(-1, indi.indexOf("Luc"));
	}

	@Test
	public void interrupteursEtDecoupage() throws Exception {
		Base base = charger();
		Parametres p = base.lesParametres;
		// No record has I99, so no Sosa numbers are given and the task reports message 200 with
		// that id, yet still ends with wellDone.
		p.Sosa_1 = "I99";
		p.affichageNonSosa = TypeAffichage.NOTECONTEMP;
		p.booNote = false;
		p.booOccu = false;
		p.booAsso = false;
		p.booDivorce = false;
		p.booNick = false;
		// Seven people at two per page make four index pages, indi0 to indi3, and no indi4.
		p.leNbIndividuParIndex = 2;
		// With 0, everyone is written to data0.html, and the test checks that no data1.html
		// exists.
		p.leNbFamilleParData = 0;
		GenereHtmlTask t = generer(base);
		// Sosa 1 introuvable : un message, aucun numero
		assertEquals(Mess.iformat(200, "I99"), t.getMessage());
		String index = lire(base, "index.html");
		assertEquals(-1, index.indexOf("Sosa"));
		// Sorted by surname, Durand and the first Leroy fill indi0.html, so the first Martin is on
		// indi1.html.
		assertTrue(index.indexOf("href=\"indi1.html#ini77\">M</a>") >= 0);

		// 7 individus, 2 par page d'index, chaque page menant a la suivante
		assertTrue(lire(base, "indi0.html").indexOf("href=\"indi1.html\">Page suivante") >= 0);
		assertTrue(lire(base, "indi3.html").length() > 0);
		assertEquals("", lire(base, "indi4.html"));
		assertEquals("", lire(base, "data1.html"));

		String data = lire(base, "data0.html");
		assertEquals(-1, data.indexOf("Sosa"));
		// Each switch turned off above removes its text: the note, the occupation, the
		// association, the divorce and the nickname.
		assertEquals(-1, data.indexOf("Meunier"));
		assertEquals(-1, data.indexOf("Boulanger"));
		assertEquals(-1, data.indexOf("Parrain"));
		assertEquals(-1, data.indexOf("Divorce"));
		assertEquals(-1, data.indexOf("Jeannot"));
		// vivants sans Sosa : nom et note contemporain, sans annees
		int claire = data.indexOf("name=\"I7\"");
		// NOTECONTEMP gives a living non-Sosa person only the name and the contemporary-person
		// note, with no years.
		assertTrue(data.substring(claire, data.indexOf("<hr", claire)).endsWith("MARTIN, Claire</b></td></tr></table>\n"
			+ "Personne contemporaine : informations non publi&eacute;es."));
		PagesLieuxActesTest.verifierLiens(new File(p.dirHtml));
	}
}
