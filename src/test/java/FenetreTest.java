/*
 * Drives the Swing window in two ways. ongletFichier builds the tab panel in this JVM, clicks its
 * buttons through the event thread and polls every 50 ms, at most 200 times, for buttons to become
 * enabled. demarrage copies the four message files and a serialized Parametres into a temporary
 * directory and runs this class's main in a child JVM with that directory as its working
 * directory. It then reads back log.txt and param.gat. main opens the window through
 * genatoile.main and closes it with a window-closing event, so that the parameters are written as
 * on a normal close.
 */
import static org.junit.Assert.*;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * La fenetre : demarrage par genatoile.main (job 1) et l'onglet Fichier (jobs 2 a 4), sous Xvfb.
 */
public class FenetreTest {

	/**
	 * Both tests compare text against Mess.iformat, so the message files are loaded once before
	 * either runs.
	 */
	@BeforeClass
	public static void messages() {
		new Mess("local.fi", "local.fh", "local.fm", "local.fp");
	}

	static void cliquer(final javax.swing.JButton b) throws Exception {
		// invokeAndWait runs doClick on the event thread and returns only after the listeners have
		// run, so the next assertion sees their synchronous effects. Work they start on other
		// threads may still be running.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { b.doClick(); }
		});
	}

	static void attendreActif(javax.swing.JButton b) throws Exception {
		// Waits about 10 s at most; the button label is the assertion message, so a timeout names
		// the button that stayed disabled.
		for (int i = 0; i < 200 && !b.isEnabled(); i++) Thread.sleep(50);
		assertTrue(b.getText(), b.isEnabled());
	}

	@Test
	public void ongletFichier() throws Exception {
		Parametres p = new Parametres();
		final GedatoileOnglets o = new GedatoileOnglets(new JFrame(), p);
		// Charger stays disabled until an analysis has succeeded.
		assertFalse(o.boutonCharger.isEnabled());

		// Analyser sans fichier : un message, rien d'autre
		cliquer(o.boutonAnalyser);
		assertTrue(o.resultats.getText().indexOf(Mess.iformat(113)) >= 0);
		assertNull(o.leGedcom);
		assertFalse(o.boutonCharger.isEnabled());

		// un fichier choisi dans le dialogue : son repertoire de site parait dans l'onglet Accueil
		final File f = ChargementTest.ecrire("ASCII", "Durand".getBytes("ISO-8859-1"));
		// invokeLater rather than invokeAndWait, because the chooser opens as a modal dialog and
		// the click would not return until it closed; the test thread must stay free to find and
		// drive it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() { o.boutonChoisir.doClick(); }
		});
		final JFileChooser[] choix = new JFileChooser[1];
		// Takes the first component of any shown JDialog as the chooser, so this relies on the
		// chooser being that dialog's first content child.
		for (int i = 0; i < 200 && choix[0] == null; i++) {
			Thread.sleep(50);
			Window[] fenetres = Window.getWindows();
			for (int j = 0; j < fenetres.length; j++)
				if (fenetres[j].isShowing() && fenetres[j] instanceof JDialog)
					choix[0] = (JFileChooser) ((JDialog) fenetres[j]).getContentPane().getComponent(0);
		}
		SwingUtilities.invokeAndWait(new Runnable() {
			// Selecting and approving on the event thread closes the dialog as an Open click
			// would.
			public void run() { choix[0].setSelectedFile(f); choix[0].approveSelection(); }
		});
		// The parameters may be set only after the dialog returns, hence the poll on getGedcom.
		for (int i = 0; i < 200 && p.getGedcom() == null; i++) Thread.sleep(50);
		// The expected site directory is the file name up to its first dot, e.g. "test123.ged"
		// gives "test123".
		String nom = f.getName().substring(0, f.getName().indexOf('.'));
		assertEquals(f.getPath(), p.getGedcom());
		assertEquals(nom, p.dirHtml);
		assertEquals(nom, o.champDirHtml.getText());

		// analyse puis chargement
		cliquer(o.boutonAnalyser);
		attendreActif(o.boutonCharger);
		// The GED used has 3 individuals and 1 family, and these counts must appear in the results
		// formatted by messages 11 and 12.
		assertTrue(o.resultats.getText().indexOf(Mess.iformat(11, 3)) >= 0);
		assertTrue(o.resultats.getText().indexOf(Mess.iformat(12, 1)) >= 0);
		assertFalse(o.boutonGenerer.isEnabled());
		cliquer(o.boutonCharger);
		attendreActif(o.boutonGenerer);
		assertEquals(3, o.laBase.getListeIndividu().size());
		assertTrue(o.resultats.getText().indexOf(Mess.iformat(117)) >= 0);
	}

	/** Lance par demarrage() dans un autre processus : ouvre la fenetre puis la ferme. */
	public static void main(String[] args) throws Exception {
		// Runs in the child JVM; the titre line goes through Log, which the parent later reads
		// from log.txt.
		genatoile.main(args);
		Log.println("titre=" + genatoile.frame.getTitle());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Sent as a closing event so the frame's own window listeners run as for a user
				// close.
				genatoile.frame.dispatchEvent(new WindowEvent(genatoile.frame, WindowEvent.WINDOW_CLOSING));
			}
		});
	}

	@Test
	public void demarrage() throws Exception {
		// Deleting the unique temp file and creating a directory under its name gives an empty
		// working directory.
		File dir = File.createTempFile("genatoile", "");
		dir.delete();
		dir.mkdir();
		String[] locaux = { "local.fi", "local.fh", "local.fm", "local.fp" };
		// The child opens the message files by relative name, so they must sit in its working
		// directory.
		for (int i = 0; i < locaux.length; i++) {
			FileInputStream in = new FileInputStream(locaux[i]);
			FileOutputStream out = new FileOutputStream(new File(dir, locaux[i]));
			byte[] b = new byte[in.available()];
			in.read(b);
			out.write(b);
			in.close();
			out.close();
		}
		// des parametres enregistres par une session precedente
		Parametres p = new Parametres();
		// Set to genatoile.version, as a file saved by the running program would be.
		p.version = genatoile.version;
		p.userName = "Testeur";
		ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(new File(dir, "param.gat")));
		oos.writeObject(p);
		oos.close();

		// Main and test class directories together, so the child can find FenetreTest.main.
		String cp = new File("target/classes").getAbsolutePath() + File.pathSeparator
			+ new File("target/test-classes").getAbsolutePath();
		ProcessBuilder pb = new ProcessBuilder(new String[] { System.getProperty("java.home") + "/bin/java",
			"-Dfile.encoding=ISO-8859-1", "-cp", cp, "FenetreTest" });
		pb.directory(dir);
		pb.redirectErrorStream(true);
		Process proc = pb.start();
		BufferedReader r = new BufferedReader(new InputStreamReader(proc.getInputStream()));
		while (r.readLine() != null) ;
		assertEquals(0, proc.waitFor());

		// le journal dans log.txt, les parametres relus puis enregistres a la fermeture
		BufferedReader log = new BufferedReader(new InputStreamReader(new FileInputStream(new File(dir, "log.txt")), "ISO-8859-1"));
		String ligne, tout = "";
		while ((ligne = log.readLine()) != null) tout += ligne + "\n";
		log.close();
		// The whole log is the failure message, showing what the child printed.
		assertTrue(tout, tout.indexOf("titre=GénàToile 0.29C beta 9-3-2016") >= 0);
		ObjectInputStream ois = new ObjectInputStream(new FileInputStream(new File(dir, "param.gat")));
		Parametres relu = (Parametres) ois.readObject();
		ois.close();
		// userName must survive a read at startup and a write at close.
		assertEquals("Testeur", relu.userName);
	}
}
