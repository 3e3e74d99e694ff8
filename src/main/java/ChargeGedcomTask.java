/*
 * Loads a GEDCOM into a Base on a background SwingWorker, in three stages: leGedcom.charge,
 * laBase.compute, then laBase.determinerpages. Each stage runs only if the previous one succeeded.
 * Any failure sets wellDone false and done true, and a RuntimeException also stores a message
 * naming the stage, beeps five times and is rethrown. Progress is polled through getCurrent, which
 * reads leGedcom.numRec, against the static Gedcom.numTotalRec read when the task is built.
 */
import java.awt.Toolkit;

public class ChargeGedcomTask {
    /**
     * These flags are volatile because ActualTask writes them on the worker thread while another
     * thread polls done(), wellDone and getMessage().
     */
    private volatile boolean done = false;
    volatile boolean wellDone = false;
    private int lengthOfTask;
    private int current = 0;
    private volatile String statMessage = null;
    
    final Gedcom leGedcom;
    Base laBase;
    
    ChargeGedcomTask (Gedcom g) {
	leGedcom = g;
	lengthOfTask = Gedcom.numTotalRec;
    }
    
    /**
     * laBase is stored before the worker starts, so ActualTask reads the Base given to this call.
     */
    void go(Base laBase) {
        done = false;
	this.laBase = laBase;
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
	return leGedcom.numRec;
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
     * charge les informations.
     */   
    class ActualTask {
        ActualTask() {
	    int chargeRetour = -1;
            try {
		// A RuntimeException from charge is rethrown after the beeps, with done set and wellDone
		// false.
		chargeRetour = leGedcom.charge(laBase); 
            Log.println (Mess.iformat(97,Integer.toString(chargeRetour)));		
		
            } catch (RuntimeException re) {
		statMessage = "RuntimeException/charge";
		Toolkit.getDefaultToolkit().beep(); 
		Toolkit.getDefaultToolkit().beep();
		Toolkit.getDefaultToolkit().beep(); 
		Toolkit.getDefaultToolkit().beep();
		Toolkit.getDefaultToolkit().beep();
		wellDone = false;
		done = true;
		throw re;
            }
	    // A non-zero return from charge ends the load before compute runs.
	    if (chargeRetour != 0) {
		wellDone=false; done = true;
		return;
	    }
	    try {
		// A non-zero compute result means coherence errors were found; message 98 is logged and
		// page determination is skipped.
		if (laBase.compute() != 0) {
		    /* Impression des erreurs de cohérence détectées */
		    Log.println (Mess.iformat(98));
		    wellDone=false; done = true;
		    return;
		}
            } catch (RuntimeException re) {
		statMessage = "RuntimeException/compute";
		Toolkit.getDefaultToolkit().beep(); 
		Toolkit.getDefaultToolkit().beep();
		Toolkit.getDefaultToolkit().beep(); 
		Toolkit.getDefaultToolkit().beep();
		Toolkit.getDefaultToolkit().beep();
		wellDone = false;
		done = true;
		throw re;
            }

	    if (done == true) return;
	    try {
		/* Détermination des pages de table */
		laBase.determinerpages();
            } catch (RuntimeException re) {
		statMessage = "RuntimeException/determinerpages";
		Toolkit.getDefaultToolkit().beep(); 
		Toolkit.getDefaultToolkit().beep();
		Toolkit.getDefaultToolkit().beep(); 
		Toolkit.getDefaultToolkit().beep();
		Toolkit.getDefaultToolkit().beep();
		wellDone = false;
		done = true;
		throw re;
            }
	    if (done==true && !wellDone) return;
	    
	    // wellDone is written before done, so with both volatile a thread that reads done as true
	    // then also sees wellDone as true.
	    wellDone=true;
            done = true;
	}
    }
}
