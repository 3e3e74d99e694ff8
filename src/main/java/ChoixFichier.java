/*
 * Shows a file dialog opening on the path specifNom, with one filter built with the "ged"
 * extension and the all-files filter removed.
 */
import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

public class ChoixFichier {
    File leFichier;
    int retval;
    
    ChoixFichier(Component from, String specifNom) {
	JFileChooser chooser = new JFileChooser(specifNom);
	chooser.resetChoosableFileFilters();
	chooser.addChoosableFileFilter(new ExampleFileFilter("ged",Mess.iformat(99)));
	chooser.setAcceptAllFileFilterUsed(false);
	try  {
	    retval = chooser.showDialog(from, Mess.iformat(100));
	}catch (Exception e) {
	    Log.println("exception = "+e);
	}
	
	Log.println("retval="+retval);
	// Any answer other than approval, such as cancel, leaves leFichier null, which getFichier then
	// returns.
	if(retval == JFileChooser.APPROVE_OPTION) {
	    leFichier = chooser.getSelectedFile();
	} else {
	    leFichier = null;	
	}
    }
    
    File getFichier(){
	return leFichier;
    }    
}
