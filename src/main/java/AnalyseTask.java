/*
 * Runs the GEDCOM analysis on a background SwingWorker and exposes progress and completion for a
 * caller to poll. The constructor sizes the task from the byte length of the file named by
 * leGedcom.leNom. go() resets the flags and builds ActualTask inside the worker, so analyse() runs
 * off the calling thread. getCurrent reports leGedcom.numItem, so the progress position comes from
 * the Gedcom itself, and wellDone tells whether the analysis succeeded.
 */
import java.awt.Toolkit;
import java.io.File;

public class AnalyseTask {
    private boolean done = false;
    boolean wellDone = false;
    private int lengthOfTask;
    private int current = 0;
    private String statMessage = null;
    
    Gedcom leGedcom;
    
    AnalyseTask (Gedcom g) {
	leGedcom = g;
	File f = new File(leGedcom.leNom);
	try {
	    // File.length is a long, so it is capped before the cast; a 3,000,000,000-byte file gives
	    // Integer.MAX_VALUE instead of a negative int, and a missing file gives 0.
	    if (f.length() > Integer.MAX_VALUE) {
		lengthOfTask =  Integer.MAX_VALUE;
	    } else {
		lengthOfTask = (int)f.length();
	    }
	} catch (SecurityException e) { lengthOfTask = 0; }
    }
    
    void go() {
        done = false;
        current = 0;
        final SwingWorker worker = new SwingWorker() {
                public Object construct() {
                    return new ActualTask();
                }
            };
        worker.start();
    }
    int getLengthOfTask() {
        return lengthOfTask;
    }
    int getCurrent() {
	return leGedcom.numItem;
    }
    void stop() {
        current = lengthOfTask;
    }
    boolean done() {
        return done;
    }
    String getMessage() {
        return statMessage;
    }
    /**
     * Analyse les informations.
     */   
    class ActualTask {
        ActualTask() {
	    try {
		// A result of 0 logs the counts and sets wellDone; any other result logs message 90 and
		// leaves wellDone false, and both paths then set done.
		if (leGedcom.analyse() == 0) {
                /* Impression des resultats de l'analyse */
                Log.println (Mess.iformat(29,leGedcom.orgChar));
                Log.println (Mess.iformat(11,leGedcom.nbIndi));
                Log.println (Mess.iformat(12,leGedcom.nbFam));
                Log.println (Mess.iformat(91,leGedcom.nbSour));
                Log.println (Mess.iformat(92,leGedcom.nbNote));
                Log.println (Mess.iformat(93,leGedcom.maxChil));
                Log.println (Mess.iformat(94,leGedcom.maxFamC));
                Log.println (Mess.iformat(95,leGedcom.maxFamS));
                Log.println (Mess.iformat(96));
                wellDone = true;
		}
		else { Log.println (Mess.iformat(90)); wellDone=false; }
	    }
	    catch (RuntimeException re) {
		statMessage = "RuntimeException/analyse";
		Toolkit.getDefaultToolkit().beep(); 
		Toolkit.getDefaultToolkit().beep();
		Toolkit.getDefaultToolkit().beep(); 
		Toolkit.getDefaultToolkit().beep();
		Toolkit.getDefaultToolkit().beep(); 
		wellDone = false;
		throw re;
            }
            done = true;
        }
    }
}
