/*
 * Checks that the settings tabs write their values straight into a Parametres object, that those
 * values survive Java serialization, and that a tab set built from the read-back object shows them
 * again. Each control is found through its label: the message files must be loaded first so that
 * Mess.iformat gives the label texts, then controle finds the label and returns the component set
 * with setLabelFor.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/** Les onglets de reglages ecrivent les champs de Parametres, gardes dans param.gat. */
public class OngletsParametresTest {
	Parametres parametres;
	GedatoileOnglets onglets;

	@Before
	public void preparer() {
		// Loads the message files before any label text is looked up through Mess.iformat.
		new Mess("local.fi", "local.fh", "local.fm", "local.fp");
		parametres = new Parametres();
		onglets = new GedatoileOnglets(new JFrame(), parametres);
	}

	/** Le controle place a droite du libelle donne. */
	static Component controle(Container c, String libelle) {
		// Depth-first search: the first label with this exact text wins, and null comes back when
		// no label matches.
		Component[] fils = c.getComponents();
		for (int i = 0; i < fils.length; i++) {
			if (fils[i] instanceof JLabel && libelle.equals(((JLabel) fils[i]).getText()))
				return ((JLabel) fils[i]).getLabelFor();
			// JLabel is itself a Container, so labels are searched as well; this is harmless
			// because they hold no children.
			if (fils[i] instanceof Container) {
				Component r = controle((Container) fils[i], libelle);
				if (r != null) return r;
			}
		}
		return null;
	}

	JTextField texte(int n) {
		return (JTextField) controle(onglets, Mess.iformat(n));
	}

	@Test
	public void lesControlesEcriventLesChampsGardesDansParamGat() throws Exception {
		assertTrue(parametres.booNick);
		((JCheckBox) controle(onglets, Mess.iformat(158))).doClick();
		texte(139).setText("Jean Dupont");
		texte(171).setText("30");
		texte(176).setText("I12");
		((JComboBox) controle(onglets, Mess.iformat(184))).setSelectedIndex(2);
		texte(126).setText("123456");
		// Each line of the text area becomes one entry of lieuxDActes.
		onglets.listeLieux.texte.setText("Paris\nLyon");
		assertFalse(parametres.booNick);
		assertEquals("Jean Dupont", parametres.userName);
		assertEquals(30, parametres.leNbFamilleParData);
		assertEquals("I12", parametres.Sosa_1);
		assertEquals(3, parametres.affichageSosa);
		assertEquals("123456", parametres.couleurMale);
		assertArrayEquals(new String[] {"Paris", "Lyon"}, parametres.lieuxDActes);

		// ecrit et relu comme main le fait avec param.gat, puis montre au demarrage suivant
		ByteArrayOutputStream octets = new ByteArrayOutputStream();
		// The round trip goes through bytes to check that every field written by the tabs is
		// serializable and kept.
		ObjectOutputStream sortie = new ObjectOutputStream(octets);
		sortie.writeObject(parametres);
		sortie.close();
		parametres = (Parametres) new ObjectInputStream(
				new ByteArrayInputStream(octets.toByteArray())).readObject();
		assertFalse(parametres.booNick);
		assertEquals(30, parametres.leNbFamilleParData);
		assertArrayEquals(new String[] {"Paris", "Lyon"}, parametres.lieuxDActes);
		onglets = new GedatoileOnglets(new JFrame(), parametres);
		assertFalse(((JCheckBox) controle(onglets, Mess.iformat(158))).isSelected());
		assertEquals("Jean Dupont", texte(139).getText());
		assertEquals("30", texte(171).getText());
		assertEquals(2, ((JComboBox) controle(onglets, Mess.iformat(184))).getSelectedIndex());
		assertArrayEquals(new String[] {"Paris", "Lyon"}, onglets.listeLieux.getStringTable());
	}

	@Test
	public void texteMalFormeOuVide() {
		// "3x" does not parse, so the field keeps its default of 50.
		texte(171).setText("3x");
		assertEquals(50, parametres.leNbFamilleParData);
		// vide : null pour un champ qui l'est par defaut, chaine vide sinon
		texte(144).setText("fond.jpg");
		// The field is set before it is cleared, to show that emptying it restores null instead of
		// keeping the old value.
		texte(144).setText("");
		assertNull(parametres.homePageImage);
		texte(190).setText("");
		assertEquals("", parametres.semaLP);
	}
}
