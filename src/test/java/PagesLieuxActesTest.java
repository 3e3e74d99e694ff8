import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Generation des pages sources, objets, lieux et actes (job 6) : liens, ordre des lieux
 * et des actes, mois des dates, decoupage en pages.
 */
public class PagesLieuxActesTest {

	// 31 janvier et 1er fevrier : avec le mois decale d'un cran, le 31 passait en mars, apres le 1er
	static final String GED = "0 HEAD\n1 CHAR ASCII\n"
		+ "0 @I1@ INDI\n1 NAME Jean /Martin/\n1 SEX M\n1 BIRT\n2 DATE 31 JAN 1850\n2 PLAC Rennes\n"
		+ "2 SOUR @S1@\n3 PAGE f. 12\n3 OBJE\n4 FILE acte.pdf\n4 TITL Acte de naissance\n"
		+ "1 DEAT\n2 DATE 4 JAN 1910\n2 PLAC Saint-Malo\n"
		+ "1 OBJE\n2 FILE portrait.jpg\n2 TITL Portrait de Jean\n2 NOTE @N1@\n1 FAMS @F1@\n"
		+ "0 @I2@ INDI\n1 NAME Marie /Durand/\n1 SEX F\n1 BIRT\n2 DATE 1 FEB 1850\n2 PLAC Rennes\n"
		+ "1 BAPM\n2 DATE 2 FEB 1850\n2 PLAC Rennes\n1 SOUR @S2@\n1 FAMS @F1@\n"
		+ "0 @I3@ INDI\n1 NAME Louis /Martin/\n1 SEX M\n1 BIRT\n2 DATE 2 DEC 1876\n2 PLAC Cesson pres Rennes\n"
		+ "1 BURI\n2 DATE 9 JUL 1950\n2 PLAC Saint-Malo\n1 FAMC @F1@\n"
		+ "0 @F1@ FAM\n1 HUSB @I1@\n1 WIFE @I2@\n1 CHIL @I3@\n1 MARR\n2 DATE 20 MAY 1875\n2 PLAC Rennes\n"
		+ "1 OBJE\n2 FILE mariage.gif\n2 TITL Photo du mariage\n"
		+ "0 @S1@ SOUR\n1 TITL Registres de Rennes\n1 AUTH Archives\n1 NOTE @N1@\n"
		+ "0 @S2@ SOUR\n1 TITL Etat civil\n0 @N1@ NOTE Note commune\n0 TRLR\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void messages() {
		new Mess("local.fi", "local.fh", "local.fm", "local.fp");
	}

	static Parametres parametres() {
		Parametres p = new Parametres();
		p.affichageSosa = p.affichageNonSosa = TypeAffichage.COMPLET;
		p.booSourceCit = true;
		p.lieuxDActes = new String[] { "Rennes" };
		return p;
	}

	/** Analyse, charge et genere le site comme la fenetre le fait ; rend le repertoire des pages. */
	File generer(String texte, Parametres p) throws Exception {
		File ged = tmp.newFile("test.ged");
		FileOutputStream out = new FileOutputStream(ged);
		out.write(texte.getBytes("ISO-8859-1"));
		out.close();
		Gedcom g = new Gedcom(ged.getPath());
		g.analyse();
		Base base = new Base(g, p);
		assertEquals(0, g.charge(base));
		base.compute();
		base.determinerpages();
		p.dirHtml = new File(tmp.getRoot(), "site").getPath();
		GenereHtmlTask tache = new GenereHtmlTask(base, p);
		tache.new ActualTask();
		assertTrue(tache.wellDone);
		File site = new File(p.dirHtml);
		verifierLiens(site);
		return site;
	}

	static String lire(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
	}

	/** Pages nom0, nom1... mises bout a bout, cellules separees par '|', sans balises. */
	static String serie(File site, String nom) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int k = 0; new File(site, nom + k + ".html").exists(); k++)
			sb.append(lire(new File(site, nom + k + ".html")));
		return sb.toString().replace("</td><td>", "|").replace("</th><th>", "|").replaceAll("<[^>]*>", "");
	}

	/** Chaque lien vers une page du site mene a un fichier existant et a son ancre. */
	static void verifierLiens(File site) throws Exception {
		Pattern lien = Pattern.compile("href=\"([^\"#:]+\\.html)(#([^\"]*))?\"");
		File[] pages = site.listFiles();
		for (int i = 0; i < pages.length; i++) {
			Matcher m = lien.matcher(lire(pages[i]));
			while (m.find()) {
				File cible = new File(site, m.group(1));
				assertTrue(pages[i].getName() + " -> " + m.group(), cible.exists());
				if (m.group(3) != null)
					assertTrue(pages[i].getName() + " -> " + m.group(), lire(cible).contains("name=\"" + m.group(3) + "\""));
			}
		}
	}

	static void dansLOrdre(String texte, String[] lignes) {
		int pos = 0;
		for (int i = 0; i < lignes.length; i++) {
			int j = texte.indexOf(lignes[i], pos);
			assertTrue(lignes[i] + " dans\n" + texte, j >= 0);
			pos = j + lignes[i].length();
		}
	}

	@Test
	public void sourcesObjetsLieuxActes() throws Exception {
		Parametres p = parametres();
		p.lieuxExacts = true;
		File site = generer(GED, p);

		String sources = lire(new File(site, "sour0.html"));
		dansLOrdre(sources, new String[] { "name=\"1\"", "Registres de Rennes", "Archives", "Note commune",
			"name=\"2\"", "Etat civil" });
		dansLOrdre(lire(new File(site, "obje0.html")), new String[] { "name=\"0\"", "<img src=\"portrait.jpg\"",
			"Note commune", "name=\"1\"", "<a href=\"acte.pdf\">", "name=\"2\"", "<img src=\"mariage.gif\"" });

		// par lieu puis par nom (patronyme), evenement et date ; puis par nom puis par lieu
		String lieux = serie(site, "lieux");
		dansLOrdre(lieux, new String[] { "Lieu|Nom|",
			"Cesson pres Rennes|Martin, Louis|Naissance|2 d&eacute;cembre 1876",
			"Rennes|Durand, Marie|Naissance|1 f&eacute;vrier 1850", "Rennes|Durand, Marie|Mariage|20 mai 1875",
			"Rennes|Martin, Jean|Naissance|31 janvier 1850", "Rennes|Martin, Jean|Mariage|20 mai 1875",
			"Saint-Malo|Martin, Jean|D&eacute;c&egrave;s|4 janvier 1910",
			"Saint-Malo|Martin, Louis|D&eacute;c&egrave;s|9 juillet 1950",
			"Nom|Lieu|", "Durand, Marie|Rennes|Naissance", "Durand, Marie|Rennes|Mariage",
			"Martin, Louis|Cesson pres Rennes", "Martin, Jean|Rennes|Naissance", "Martin, Jean|Saint-Malo" });
		String page = lire(new File(site, "lieux0.html"));
		assertTrue(page.contains("bgcolor=\"#ffffff\"><td>Cesson") && page.contains("bgcolor=\"#ffff00\"><td>Rennes")
			&& page.contains("bgcolor=\"#ffffff\"><td>Saint-Malo"));

		// lieu exact : ni Cesson ni Saint-Malo ; actes par date
		String actes = serie(site, "actes0_");
		dansLOrdre(actes, new String[] { "Actes de Rennes", "31 janvier 1850|Naissance|Martin, Jean",
			"1 f&eacute;vrier 1850|Naissance|Durand, Marie", "2 f&eacute;vrier 1850|Bapt&ecirc;me|Durand, Marie",
			"20 mai 1875|Mariage|Martin, Jean et Durand, Marie" });
		assertFalse(actes.contains("Louis") || actes.contains("D&eacute;c&egrave;s"));
	}

	@Test
	public void pagesDecoupeesEtLieuNonExact() throws Exception {
		Parametres p = parametres();
		p.sourceNbElt = 1;
		p.objNbElt = 2;
		p.leNbLieuxParPage = 3;
		p.actesParPage = 2;
		File site = generer(GED, p);

		// source n : sour<n>#0 ; objets 0 et 1 dans obje0, 2 dans obje1#0
		assertTrue(lire(new File(site, "sour2.html")).contains("name=\"0\"></a><b>Source n&deg; 2"));
		assertTrue(lire(new File(site, "obje1.html")).contains("name=\"0\"></a><b>Objet n&deg; 3"));
		// 7 lignes par lieu sur lieux0-2, puis 7 par nom sur lieux3-5
		assertTrue(lire(new File(site, "lieux2.html")).contains("Martin, Louis"));
		assertTrue(lire(new File(site, "lieux3.html")).contains("Noms et lieux"));
		assertTrue(new File(site, "lieux5.html").exists() && !new File(site, "lieux6.html").exists());
		// Cesson pres Rennes contient Rennes : cinquieme acte, seul sur actes0_2
		dansLOrdre(serie(site, "actes0_"), new String[] { "20 mai 1875|Mariage",
			"2 d&eacute;cembre 1876|Naissance|Martin, Louis" });
		assertTrue(lire(new File(site, "actes0_2.html")).contains("Martin, Louis") && !new File(site, "actes0_3.html").exists());
	}

	@Test
	public void curseursRemisPourLesPagesData() throws Exception {
		// numeroterObjets laisse les curseurs partages ailleurs : la page data reprend au premier objet
		File site = generer("0 HEAD\n0 @I1@ INDI\n1 NAME Jean /Seul/\n1 OBJE\n2 FILE a.jpg\n1 OBJE\n2 FILE b.jpg\n"
			+ "1 SOUR @S1@\n1 SOUR @S2@\n0 @S1@ SOUR\n0 @S2@ SOUR\n0 TRLR\n", parametres());
		String data = lire(new File(site, "data0.html"));
		assertTrue(data.contains("obje0.html#0") && data.contains("obje0.html#1"));
		assertTrue(data.contains("sour0.html#1") && data.contains("sour0.html#2"));
	}

	@Test
	public void datesIncompletesEtLieuxSurUnePage() throws Exception {
		// mois ou jour inconnus : omis sur les lieux, pas d'acte ; leNbLieuxParPage 0 : tout dans lieux0
		File site = generer("0 HEAD\n0 @I1@ INDI\n1 NAME Jean /Seul/\n1 BIRT\n2 DATE MAR 1900\n2 PLAC Rennes\n"
			+ "1 DEAT\n2 DATE ABT 1960\n2 PLAC Rennes\n0 @I2@ INDI\n1 NAME /Vide/\n1 BIRT\n2 DATE 1 MAY 1901\n"
			+ "2 PLAC Rennes\n0 @I3@ INDI\n1 NAME Paul /Ancien/\n1 BIRT\n2 DATE @#DFRENCH R@ BRUM 0005\n2 PLAC Rennes\n"
			+ "1 DEAT\n2 DATE @#DFRENCH R@ 0007\n2 PLAC Rennes\n0 TRLR\n", parametres());
		dansLOrdre(serie(site, "lieux"), new String[] { "Rennes|Seul, Jean|Naissance|mars 1900",
			"Rennes|Seul, Jean|D&eacute;c&egrave;s|1960", "Noms et lieux", "Seul, Jean|Rennes|Naissance" });
		assertFalse(new File(site, "lieux1.html").exists());
		// sans prenoms : le nom seul
		assertTrue(serie(site, "lieux").contains("Rennes|Vide|Naissance|1 mai 1901"));
		// republicaines sans jour, ou sans jour ni mois : brumaire an V en octobre 1796, an VII en 1798
		assertTrue(serie(site, "lieux").contains("Rennes|Ancien, Paul|Naissance|octobre 1796"));
		assertTrue(serie(site, "lieux").contains("Rennes|Ancien, Paul|D&eacute;c&egrave;s|1798"));
		assertFalse(serie(site, "actes0_").contains("Seul") || serie(site, "actes0_").contains("Ancien"));
	}

	@Test
	public void unionsRepeteesEtComparaisons() throws Exception {
		// un couple marie trois fois : dix lieux pour deux personnes, treize actes a Rennes
		String evts = "1 BIRT\n2 DATE 1 MAR 1850\n2 PLAC Rennes\n1 BAPM\n2 DATE 2 MAR 1850\n2 PLAC Rennes\n"
			+ "1 DEAT\n2 DATE 3 MAR 1920\n2 PLAC Rennes\n1 BURI\n2 DATE 4 MAR 1920\n2 PLAC Rennes\n"
			+ "1 CREM\n2 DATE 5 MAR 1920\n2 PLAC Rennes\n1 FAMS @F1@\n1 FAMS @F2@\n1 FAMS @F3@\n";
		String ged = "0 HEAD\n0 @I1@ INDI\n1 NAME Jean /Martin/\n1 SEX M\n" + evts
			+ "0 @I2@ INDI\n1 NAME Marie /Durand/\n1 SEX F\n" + evts;
		for (int f = 1; f <= 3; f++)
			ged += "0 @F" + f + "@ FAM\n1 HUSB @I1@\n1 WIFE @I2@\n1 MARR\n2 DATE " + f + " JUN 187" + f + "\n2 PLAC Rennes\n";
		File site = generer(ged + "0 TRLR\n", parametres());
		assertTrue(serie(site, "lieux").contains("Rennes|Martin, Jean|Mariage|3 juin 1873"));
		assertTrue(serie(site, "actes0_").contains("3 juin 1873|Mariage|Martin, Jean et Durand, Marie"));

		// sans date (ou sans lieu), deux entrees sont egales dans les deux sens
		Actes a = new Actes("Rennes", 'B', null, null, null, null, 0, 0), b = new Actes("Rennes", 'D', null, null, null, null, 0, 0);
		assertEquals(0, a.compareTo(b));
		assertEquals(0, b.compareTo(a));
		a.lieu = b.lieu = null;
		assertEquals(0, a.compareTo(b));
		LieuxNoms l = new LieuxNoms("Rennes", "MARTIN", "Martin", 'B', null, null, 0, 0);
		LieuxNoms k = new LieuxNoms("Rennes", "MARTIN", "Martin", 'B', null, null, 0, 0);
		assertEquals(0, l.compareTo(k));
		NomsLieux n = new NomsLieux(l), m = new NomsLieux(k);
		assertEquals(0, n.compareTo(m));
		assertEquals(0, m.compareTo(n));
	}
}
