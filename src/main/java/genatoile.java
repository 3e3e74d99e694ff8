import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;

/**
 * Point entree de l'application 
 */
public class genatoile {

    static String version = "0.29C";
    static String dateVersion = " beta 9-3-2016";
    static Parametres  lesParametres;
	static JFrame frame;	

    public static void main(String[] args)  
    {
    	Log.println("Début main()");
    	
        FileOutputStream fosErr;

        try { 
        	Log.println("main(): ouverture log.txt");
            fosErr = new FileOutputStream("log.txt"); 
        } 
        catch (FileNotFoundException e) 
        { 
            // on a pas pu ouvrir le fichier, on ne log pas !
            fosErr = null; 
        	Log.println("log: ClassNotFoundException");
        }
        
        if (fosErr != null)
        {
            PrintStream sortieLog = new PrintStream(fosErr, true);

            System.setOut(sortieLog);
            System.setErr(sortieLog);
        }
        
        // initialiser une bonne fois pour toutes le Bundle... les valeurs par défaut
        new Mess("local.fi","local.fh","local.fm","local.fp");
        
        try 
        {
            FileInputStream fichierLu = new FileInputStream("param.gat");
            ObjectInputStream parametresEntree = new ObjectInputStream(fichierLu);
            lesParametres = (Parametres) parametresEntree.readObject();      
            parametresEntree.close();
        } 
        catch (ClassNotFoundException ex)
        {
      	    Log.println("ClassNotFoundException");
            lesParametres = new Parametres();
            // mettre a jour la version des parametres...
            lesParametres.version = genatoile.version;
        } 
        catch (FileNotFoundException ex) 
        {
      	    Log.println("FileNotFoundException");
            lesParametres = new Parametres();
            // mettre a jour la version des parametres...
            lesParametres.version = genatoile.version;
        } 
        catch (IOException ex)
        {
      	    Log.println("FileNotFoundException");
            lesParametres = new Parametres();
            // mettre a jour la version des parametres...
            lesParametres.version = genatoile.version;
        }
        
        // en cas de changement de version, les Parametres eventuellement lus
        // etaient invalides de toute facon        
        if (!lesParametres.isVersionOK (version)) lesParametres = new Parametres();
        
        // mettre a jour la version des parametres...
        lesParametres.version = genatoile.version;

        frame = new JFrame("GénàToile "+version+dateVersion);
    	Log.println("GénàToile "+version);

        // mettre le logo de GeneaToile
        frame.setIconImage(Toolkit.getDefaultToolkit().getImage("genatoile.gif"));
        
        // creer le Container principal
        Container c = frame.getContentPane();        
        c.setLayout(new GridLayout(1,1));        
        c.add(new GedatoileOnglets(frame, lesParametres));
        
        // ecouter la fermeture
        frame.addWindowListener(new WindowAdapter(){
          public void windowClosing(WindowEvent e){
            try
            {
              lesParametres.position = frame.getBounds();
              
              FileOutputStream fichierEcrit =
              	new FileOutputStream("param.gat"); 
      
              ObjectOutputStream parametresSortie = new ObjectOutputStream(fichierEcrit);
              parametresSortie.writeObject(lesParametres); // enregistrer les parametres
              parametresSortie.flush(); 
              parametresSortie.close();              
            } 
            catch (IOException ex)
            {
            	Log.println("IOException");
            }
            System.exit(0);
          }
        });
        
        frame.setBounds(lesParametres.position);
        frame.setVisible(true);
      
    }

    /* ************************************************
     * pointer sur l'objet parametres contenant les donnees generales
     * ************************************************
     */
    static public void setParam(Parametres leObjet) 
    {
      if (leObjet != null) lesParametres = leObjet;
    }

}
