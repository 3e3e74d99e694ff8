import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Analyse et chargement d'un fichier Gedcom par AnalyseTask et ChargeGedcomTask
 * (jobs 3, 4 et 7 : jeux de caracteres, noms, dates en francais).
 */
public class ChargementTest {

	static final String GED = "0 HEAD\n1 CHAR %CHAR%\n"
		+ "0 @I1@ INDI\n1 NAME Jean Pierre /de la Fontaine/\n1 SEX M\n1 BIRT\n2 DATE 12 MAR 1850\n2 PLAC Paris\n"
		+ "1 DEAT\n2 DATE BEF 1900\n1 FAMS @F1@\n"
		+ "0 @I2@ INDI\n1 NAME Marie /%NOM%/\n1 SEX F\n1 BIRT\n2 DATE AFT 1855\n1 FAMS @F1@\n"
		+ "0 @I3@ INDI\n1 NAME Louis /Bernard/\n1 SEX M\n1 BIRT\n2 DATE @#DFRENCH R@ 12 VEND 5\n"
		+ "1 DEAT\n2 DATE @#DFRENCH R@ 1 VEND 7\n1 FAMC @F1@\n"
		+ "0 @F1@ FAM\n1 HUSB @I1@\n1 WIFE @I2@\n1 CHIL @I3@\n1 MARR\n2 DATE 3 JUN 1875\n0 TRLR\n";

	@BeforeClass
	public static void messages() {
		new Mess("local.fi", "local.fh", "local.fm", "local.fp");
	}

	/** Ecrit le Gedcom avec le jeu de caracteres et les octets du nom de Marie donnes. */
	static File ecrire(String jeu, byte[] nom) throws Exception {
		File f = File.createTempFile("test", ".ged");
		f.deleteOnExit();
		String[] parts = GED.replace("%CHAR%", jeu).split("%NOM%");
		FileOutputStream out = new FileOutputStream(f);
		out.write(parts[0].getBytes("ISO-8859-1"));
		out.write(nom);
		out.write(parts[1].getBytes("ISO-8859-1"));
		out.close();
		return f;
	}

	static void attendre(Object tache) throws Exception {
		for (int i = 0; i < 200; i++) {
			if (tache instanceof AnalyseTask ? ((AnalyseTask) tache).done() : ((ChargeGedcomTask) tache).done()) return;
			Thread.sleep(50);
		}
		fail("tache non terminee");
	}

	/** Analyse puis charge le fichier comme la fenetre le fait. */
	static Base charger(File f) throws Exception {
		Gedcom g = new Gedcom(f.getPath());
		AnalyseTask analyse = new AnalyseTask(g);
		analyse.go();
		attendre(analyse);
		assertTrue(analyse.wellDone);
		Base base = new Base(g, new Parametres());
		ChargeGedcomTask charge = new ChargeGedcomTask(g);
		charge.go(base);
		attendre(charge);
		assertTrue(charge.wellDone);
		return base;
	}

	/** Jour, mois (0 pour janvier) et annee gregoriens. */
	static String jourMoisAn(java.util.Calendar c) {
		return c.get(java.util.Calendar.DAY_OF_MONTH) + "/" + c.get(java.util.Calendar.MONTH) + "/"
			+ c.get(java.util.Calendar.YEAR);
	}

	@Test
	public void analyseEtChargementAscii() throws Exception {
		Base base = charger(ecrire("ASCII", "Durand".getBytes("ISO-8859-1")));
		assertEquals(TypeChar.ASCII, Gedcom.orgChar);
		assertEquals(3, Gedcom.nbIndi);
		assertEquals(1, Gedcom.nbFam);

		// tri par nom sans le prefixe "de la " : Bernard, Durand, de la Fontaine
		List liste = base.getListeIndividu();
		Individu jean = (Individu) liste.get(2);
		assertEquals("de la Fontaine", jean.getNom());
		assertEquals("Jean Pierre", jean.getPrenoms());
		assertEquals('F', jean.getInitiale());
		assertEquals("Durand", ((Individu) liste.get(1)).getNom());

		// dates en francais, avant / apres, mois du calendrier
		assertEquals("12 mars 1850", jean.getBirt().getDateConvertie(true));
		assertEquals(2, jean.getBirt().getCalendar().get(java.util.Calendar.MONTH));
		assertEquals("avant 1900", jean.getDeat().getDateConvertie(true));
		assertTrue(jean.getDeat().getCalendar().getBefore());
		Individu marie = (Individu) liste.get(1);
		assertEquals("après 1855", marie.getBirt().getDateConvertie(true));
		assertTrue(marie.getBirt().getCalendar().getAfter());

		// dates republicaines : 12 vendemiaire an V le 3 octobre 1796 ; 1 vendemiaire an VII le
		// 22 septembre 1798, apres le jour complementaire de l'an III (sextile), sans le sien
		Individu louis = (Individu) liste.get(0);
		assertEquals("12 vendémiaire 5", louis.getBirt().getDateConvertie(true).trim());
		assertTrue(louis.getBirt().getCalendar().getRepublicain());
		assertEquals("3/9/1796", jourMoisAn(louis.getBirt().getCalendar()));
		assertEquals("22/8/1798", jourMoisAn(louis.getDeat().getCalendar()));

		// famille : parents, enfant et mariage joints
		Famille f = jean.getFamilleS(0);
		assertSame(jean, f.trouverPere());
		assertSame(marie, f.trouverMere());
		assertSame(louis, f.getEnfant(0));
		assertSame(f, louis.trouverParents());
	}

	/** Ecrit un Gedcom donne en texte. */
	static File ecrire(String texte) throws Exception {
		File f = File.createTempFile("test", ".ged");
		f.deleteOnExit();
		FileOutputStream out = new FileOutputStream(f);
		out.write(texte.getBytes("ISO-8859-1"));
		out.close();
		return f;
	}

	/** Nombre de citations de l'association, lues une a une. */
	static int citations(Asso a) {
		int n = 0;
		for (SourceCit s = a.getSourceCit(); s != null; s = a.getSourceCit()) n++;
		return n;
	}

	@Test
	public void enregistrementsEtLiens() throws Exception {
		Base base = charger(ecrire("0 HEAD\n0 @S1@ SOUR\n1 TITL Registre\n1 OBJE\n2 FILE a.jpg\n1 OBJE\n2 FILE b.jpg\n"
			+ "0 @I1@ INDI\n1 NAME Jean /Martin/\n1 NAME Jean /Martyn/\n1 NAME Jehan /Martin/\n2 TYPE aka\n2 SOUR @S1@\n"
			+ "1 FAMS @F1@\n1 FAMS @F2@\n1 ASSO @I2@\n2 RELA parrain\n2 NOTE vu\n2 SOUR @S1@\n2 SOUR @S1@\n1 ASSO\n1 ASSO @I3@\n"
			+ "0 @I2@ INDI\n1 NAME Paul /Martin/\n1 BIRT\n2 DATE 12 MAR 1850\n1 FAMC @F1@\n2 PEDI adopted\n"
			+ "0 @F1@ FAM\n1 HUSB @I1@\n1 CHIL @I2@\n1 CHIL @I3@\n1 MARR\n2 DATE 2 FEB 1849\n1 ASSO @I2@\n1 ASSO\n1 ASSO @I3@\n"
			+ "0 @F2@ FAM\n1 HUSB @I1@\n1 MARR\n2 DATE 1849\n"
			+ "0 @I3@ INDI\n1 NAME Luc /Martin/\n1 BIRT\n2 DATE 1850\n1 FAMC @F1@\n0 TRLR\n"));
		Individu jean = (Individu) base.indiHash.get("I1");
		Individu paul = (Individu) base.indiHash.get("I2");
		Individu luc = (Individu) base.indiHash.get("I3");
		Famille f1 = (Famille) base.famHash.get("F1");
		// dernier individu avant la ligne de fin : ses parents sont charges, sans le PEDI de Paul
		assertSame(f1, luc.trouverParents());
		assertEquals("adopted", paul.getFamCPedi(0));
		assertNull(luc.getFamCPedi(0));
		// TYPE et SOUR sur le troisieme nom seulement
		assertEquals("aka", jean.getAltTypeNames()[1]);
		assertNotNull(jean.getAltSourceNames()[1]);
		// association sans identifiant puis une autre, pour l'individu et pour la famille
		Asso a = jean.getAsso();
		assertEquals("I3", a.nextAsso.getPointeur());
		assertEquals("I3", f1.getAsso().nextAsso.getPointeur());
		// citations et notes de l'association relues, aussi apres print
		assertEquals(2, citations(a));
		assertEquals(2, citations(a));
		a.print();
		assertEquals(2, citations(a));
		assertNotNull(a.getNote());
		assertNull(a.getNote());
		assertNotNull(a.getNote());
		// date sans mois ni jour : ni enfants ni unions reordonnes sur un 1er janvier
		assertSame(paul, f1.getEnfant(0));
		assertSame(f1, jean.getFamilleS(0));
		// objets de la source relus
		Source s = (Source) base.sourHash.get("S1");
		for (int passe = 0; passe < 2; passe++) {
			int n = 0;
			for (Objet o = s.getObjet(); o != null; o = s.getObjet()) n++;
			assertEquals(2, n);
		}
		// fin de fichier sans ligne de fin : liens du dernier individu charges
		base = charger(ecrire("0 HEAD\n0 @F1@ FAM\n1 CHIL @I1@\n0 @I1@ INDI\n1 NAME Luc /Martin/\n1 FAMC @F1@\n"));
		assertSame(base.famHash.get("F1"), ((Individu) base.indiHash.get("I1")).trouverParents());
	}

	@Test
	public void jeuxDeCaracteres() throws Exception {
		// ANSEL : accent aigu (0xE2) avant la lettre ; tri : Bernard, de la Fontaine, puis ce nom
		Base base = charger(ecrire("ANSEL", new byte[] { 'H', (byte) 0xE2, 'e', 'l', 'o', 'i', 's', 'e' }));
		assertEquals(TypeChar.ANSEL, Gedcom.orgChar);
		assertEquals("Héloise", ((Individu) base.getListeIndividu().get(2)).getNom());
		// IBMPC : page de code 437, 0x82 = e accent aigu
		base = charger(ecrire("IBMPC", new byte[] { 'L', (byte) 0x82, 'a' }));
		assertEquals(TypeChar.IBMPC, Gedcom.orgChar);
		assertEquals("Léa", ((Individu) base.getListeIndividu().get(2)).getNom());
	}

	/** Fichier allonge entre l'analyse et le chargement : charge leve une exception, la tache finit quand meme. */
	@Test
	public void chargementDUnFichierModifieApresLAnalyse() throws Exception {
		File f = ecrire("ASCII", "Durand".getBytes("ISO-8859-1"));
		Gedcom g = new Gedcom(f.getPath());
		AnalyseTask analyse = new AnalyseTask(g);
		analyse.go();
		attendre(analyse);
		FileOutputStream out = new FileOutputStream(f);
		out.write(GED.replace("%CHAR%", "ASCII").replace("%NOM%", "Durand")
			.replace("0 TRLR", "0 @I4@ INDI\n1 NAME Paul /Martin/\n0 TRLR").getBytes("ISO-8859-1"));
		out.close();
		ChargeGedcomTask charge = new ChargeGedcomTask(g);
		charge.go(new Base(g, new Parametres()));
		attendre(charge);
		assertFalse(charge.wellDone);
		assertEquals("RuntimeException/charge", charge.getMessage());
	}
}
