/*
 * Shows a list of places in an editable text area, one per line, and reads the edited text back as
 * an array.
 */
import java.awt.BorderLayout;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ListeLieux extends JPanel
{
  JTextArea texte;
  private JScrollPane listScrollPane;

  public ListeLieux(String lieux[])
  {
    String s = "";
    if (lieux != null)
      {
	for (int i =0; i<lieux.length; i++)
	  {
	    if (s.length() > 0) s = s.concat("\n");
	    s = s.concat(lieux[i]);
	  }
      }
    texte = new JTextArea(s, 5, 40);
    add(texte, BorderLayout.CENTER);
  }
  
  public String[] getStringTable()
  {
    String [] r = null;
    String texteLu = texte.getText();
    Log.println("getStringTable:"+texteLu);
    
    // Splitting on newlines drops blank lines, so "Paris\n\nLyon" gives two entries and an empty
    // area gives null rather than an empty array.
    if (texteLu == null) return null;
    StringTokenizer st = new StringTokenizer(texteLu, "\n");
    int nb = st.countTokens();
    Log.println("getStringTable, nb="+Integer.toString(nb));
    if (nb >0)
      {
	r = new String[nb];
	for (int i =0; i<nb; i++)
	  {
	    r[i] = st.nextToken();
	    Log.println(r[i]);
	  }
      }
    return r;
  }
  
}
