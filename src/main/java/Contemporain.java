import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Sorts individuals into DEAD, LIVE or ??? relative to anneePivot, then picks a display mode for
 * each.
 */
public class Contemporain implements TypeAffichage {
    
    List listeIndividu;
    int anneePivot;
    boolean conjointVivant;
    boolean debug;
    
    boolean afficherLesMorts;   
    int affichageSosa;
    int affichageNonSosa; 
    
	private int affichage = INDETERMINE;  
    
    
    private void debug (String s) {
        if (this.debug) System.out.println("DEBUG-"+s);
    }
    
    public Contemporain(List listeIndividu, int anneePivot, boolean afficherLesMorts, int affichageSosa,int affichageNonSosa, boolean conjointVivant, boolean debug) {
		this.listeIndividu = listeIndividu;
		this.anneePivot = anneePivot;
		this.conjointVivant = conjointVivant;
		this.debug = debug;
		this.afficherLesMorts =  afficherLesMorts;
		this.affichageSosa = affichageSosa;
		this.affichageNonSosa = affichageNonSosa;
	
		this.debug ("Afficher les morts:"+this.afficherLesMorts);
		this.debug ("Affichage Sosa    :"+this.affichageSosa);
		this.debug ("Affichage nonSosa :"+this.affichageNonSosa);
        
        
		/* Par défaut le mode est complet */
		Iterator it = this.listeIndividu.iterator();
		// Every individual starts in mode COMPLET until processAffichage runs.
		while (it.hasNext()) {
	  		Individu i = (Individu)it.next(); 
			i.setAffichage (COMPLET);
		}
    }
    
    
	public void processAffichage() {
	    	/**
	    	 * Remplit les informations d'affichage pour toute la liste
	    	 */
		   Individu i;
		   
		   Iterator it = this.listeIndividu.iterator();
		   while (it.hasNext()) {
		       i = (Individu)it.next(); 
		       i.setAffichage (INDETERMINE);
		       
		       /* Si l'information est complete je n'ai rien a calculer */
		       /* Je ne calcul que pour les vivants */
		       if (i.getDeat() != null || i.getBuri() != null || i.getCrem() != null) {
		           this.debug("Mort");
		           if (this.afficherLesMorts) {
		           	this.debug("Complet");
				   		i.setAffichage (COMPLET);
		       	   }
		       }
		       // When afficherLesMorts is false, someone with a death, burial or cremation record
		       // is still INDETERMINE here. That person goes through the status test, so the sosa
		       // settings apply if the status is LIVE or ???.
		       if (i.getAffichage() == INDETERMINE) { 
		           this.debug("Pas complet");
		           /* Si non vivant, affichage complet */
		           if (i.getStatus() == "LIVE" || i.getStatus() == "???") { /* LIVE ou ??? */
		               this.debug("Live");
		               if (i.getSosa() != 0) {
		                   this.debug("Sosa");
		                   // Modes COMPLET to NOTECONTEMP are copied as given, and any other setting
		                   // falls back to COMPLET.
		                   switch (this.affichageSosa) {
		                       case COMPLET : 
		                   	i.setAffichage (COMPLET);  
		                   	break;
		                       case RIEN : 
		                   	i.setAffichage (RIEN);    
		                   	break;
		                       case ANNEE : 
		                   	i.setAffichage (ANNEE);  
		                   	break;
		                       case NOTECONTEMP : 
		                   	i.setAffichage (NOTECONTEMP);  
		                   	break;
		                       default : 
		                   	i.setAffichage (COMPLET);
		                   	break;
		                   };
		               } else {
		                   this.debug("NonSosa");
		                   switch (this.affichageNonSosa) {
		                       case COMPLET : 
		                   	i.setAffichage (COMPLET);  
		                   	break;
		                       case RIEN : 
		                   	i.setAffichage (RIEN);    
		                   	break;
		                       case ANNEE : 
		                   	i.setAffichage (ANNEE);  
		                   	break;
		                       case NOTECONTEMP : 
		                   	i.setAffichage (NOTECONTEMP);  
		                   	break;
		                       default : 
		                   	i.setAffichage (COMPLET);
		                   	break;
		                   };
		               };
		           } else {
		               this.debug("Dead");
			       i.setAffichage (COMPLET);
		           }
		       }
		       this.debug (" FIN  Traitement de :"+
		               i.getIdentifiant()+"_"+
		               i.getName()+"_"+
		               i.getStatus()+"_"+
		               i.getAffichage()+"_"+
		               i.getSosa()+    "==="+
		               this.affichageSosa+" "+ 
		               this.affichageNonSosa);
		}
    
	}
    
	public void processIndividusNonVivant() {
		/**
	     * Parcourt la liste d'Individus pour sélectionner les contemporains ou non contemporains
	     *
	     */

	    Individu i;
	    int nbPassages = 0;

	    /* Init initStatus */
	    Iterator it = this.listeIndividu.iterator();

	    // Every status must be set from the individual's own dates before any pass looks at
	    // relatives.
	    while (it.hasNext()) {
		i = (Individu)it.next(); 
		/* initStatus initialise le champ "status" contient "DEAD" ou "LIVE" ou "???" */
		/* initStatus renseigne le champ "dateStatus" on trouve 
		 * BIRTH200 si date de naissance avant anneePivot-100
		 * BIRTH100 si date de naissance entre anneePivot-100 et anneePivot
		 * BIRTHLIVE si date de naissance apres anneePivot
		 */
		this.initStatus(i);
	    }

	    // Starting with n0 different from n1 forces at least one pass.
	    int n0 = 1;     /* nbr Individu status a regler traites dans la passe */
	    int n1 = 0;     /* nbr Individu status non regle en fin de passe */

	    // Only ??? individuals are revisited, and solveStatus changes no one but i, so each
	    // continuing pass resolves at least one. The loop stops on a pass that resolves none, or
	    // when none are left.
	    while (n0 != n1) { 
		/* Derniere passe traitee avec meme valeur que que celle de debut de passe */
		/* On a pas avance, on peut sortir */
		nbPassages++;
		this.debug ("------------------------PASSAGE "+nbPassages+
			"-------------------"+n0+"-"+n1+"---------------------");
		n0 = n1 = 0;
		it = this.listeIndividu.iterator();
		while (it.hasNext()) {
		   i = (Individu)it.next(); 
		   if (i.getStatus() == "???") {
		       this.debug (n0+" Traitement de :"+
			      i.getIdentifiant()+"_"+
			      i.getName()+"_"+
			      "Sosa:"+
			      i.getSosa()
			   );
		       n0++;
		       this.solveStatus(i);
		       if (i.getStatus() == "???") {
			   n1++;
		       }
		   }
		}
	    }
	    this.debug ("--------------IL RESTE  : "+n1+"  PERSONNES NON IDENTIFIES COMME CONTEMPORAINS OU NON -");

	}


	    
        

    /**
     * S?lectionne les contemporains grace aux relations familiales .
     */

    private void solveStatus (Individu i) {
        /* Prend en compte les relations familiales de cet Individu */
        /* Traite les familles auxquels cet Individu est rattaché */
        String dateStatus = "";
        Famille fs, fc;

        
        // Builds a fresh token string from family data. It replaces i's dateStatus only if at
        // least one token was found.
        if (i.getFamsLength() > 0) {
            for (int f=0; f<i.getFamsLength(); f++) {
                /* Familles pour lequel cet Individu est Pere/Mere */
                fs = i.getFamilleS(f);
                if (fs != null) {
                    Individu pereFs, mereFs, enfantFs;

                    // getAnnee gives 0 for an undated event, and such an event adds no token, as in
                    // stat.
                    if (fs.marr != null && this.getAnnee(fs.marr) != 0 &&
                        this.getAnnee(fs.marr) < this.anneePivot - 100) {
                        dateStatus = dateStatus + "MARRs200";
                    }
                    if (fs.marc != null && this.getAnnee(fs.marc) != 0 &&
                        this.getAnnee(fs.marc) < this.anneePivot - 100) {
                        dateStatus = dateStatus + "MARCs200";
                    }
                    if (fs.div != null && this.getAnnee(fs.div) != 0 &&
                        this.getAnnee(fs.div) < this.anneePivot - 100) {
                        dateStatus = dateStatus + "DIVs200";
                    }
                    if (fs.even != null && this.getAnnee(fs.even) != 0 &&
                        this.getAnnee(fs.even) < this.anneePivot - 100) {
                        dateStatus = dateStatus + "EVENs200";
                    }
                        
                    pereFs = fs.trouverPere();
                    if (pereFs != null) {
                        // A spouse counts only when dead with a 200 token. i's own entry as parent
                        // is ??? while it is being solved, so it adds nothing.
                        if (pereFs.getStatus() == "DEAD" && pereFs.getDateStatus().indexOf("200")>-1) {
                            dateStatus = dateStatus + "HUSB200";
                        }
                        // A living spouse gives LIVE only when conjointVivant is set and no 100 or
                        // 200 token is present.
                        if (this.conjointVivant && pereFs.getStatus() == "LIVE") {
                            dateStatus = dateStatus + "EPXLIVE";
                        }
                    }
                    mereFs = fs.trouverMere();
                    if (mereFs != null) {
                        if (mereFs.getStatus() == "DEAD" && mereFs.getDateStatus().indexOf("200")>-1) {
                            dateStatus = dateStatus + "WIFE200";
                        }
                        if (this.conjointVivant && mereFs.getStatus() == "LIVE") {
                            dateStatus = dateStatus + "EPSLIVE";
                        }
                    }
                    // Any dead child adds CHILD100, whatever its dates, and that alone makes i
                    // DEAD.
                    if (fs.getEnfantsLength() > 0) {
                        for (int c=0; c<fs.getEnfantsLength(); c++) {
                            /* Enfants de cette famille */
                            enfantFs = fs.getEnfant(c);
                            if (enfantFs != null) {
                                if (enfantFs.getStatus() == "DEAD") {
                                    dateStatus = dateStatus + "CHILD100";
                                }
                            }
                        }
                    }
                        
                };
            }
        }

        if (i.getFamcLength() > 0) {
            for (int f=0; f<i.getFamcLength(); f++) {
                Individu pereFc, mereFc, frereOuSoeurFc;
                fc = i.getFamilleC(f);
                if (fc != null) {
                    /* Famille pour lequel cet Individu est enfant */
                    if (fc.marr != null && this.getAnnee(fc.marr) != 0 &&
                    this.getAnnee(fc.marr) < this.anneePivot - 100) {
                        dateStatus = dateStatus + "MARRc200";
                    }
                    if (fc.marc != null && this.getAnnee(fc.marc) != 0 &&
                        this.getAnnee(fc.marc) < this.anneePivot - 100) {
                        dateStatus = dateStatus + "MARCc200";
                    }
                    if (fc.div != null && this.getAnnee(fc.div) != 0 &&
                        this.getAnnee(fc.div) < this.anneePivot - 100) {
                        dateStatus = dateStatus + "DIVc200";
                    }
                    if (fc.even != null && this.getAnnee(fc.even) != 0 &&
                        this.getAnnee(fc.even) < this.anneePivot - 100) {
                        dateStatus = dateStatus + "EVENc200";
                    }
			    
                    pereFc = fc.trouverPere();
                    if (pereFc != null) {
                        // A living parent gives LIVE unless another token outranks it. For
                        // example, "FAT200MOTLIVE" resolves to DEAD.
                        if (pereFc.getStatus() == "LIVE") {
                            dateStatus = dateStatus + "FATLIVE";
                        }
                        if (pereFc.getStatus() == "DEAD" && pereFc.getDateStatus().indexOf("200")>-1) {
                            dateStatus = dateStatus + "FAT200";
                        }
                    }
                    mereFc = fc.trouverMere();
                    if (mereFc != null) {
                        if (mereFc.getStatus() == "LIVE") {
                            dateStatus = dateStatus + "MOTLIVE";
                        }
                        if (mereFc.getStatus() == "DEAD" && mereFc.getDateStatus().indexOf("200")>-1) {
                            dateStatus = dateStatus + "MOT200";
                        }
                    }
                    if (fc.getEnfantsLength() > 0) {
                        for (int e=0; e<fc.getEnfantsLength(); e++) {
                            /* Enfants de cette famille */
                            frereOuSoeurFc = fc.getEnfant(e);
                            if (frereOuSoeurFc != null) {
                                // Siblings count only when dead with a 200 token. Other siblings
                                // that are only DEAD add nothing.
                                if (frereOuSoeurFc.getStatus() == "DEAD" && frereOuSoeurFc.getDateStatus().indexOf("200")>-1) {
                                    dateStatus = dateStatus + "BROT200";
                                }
                            }
                        }
                    }
                }
            }
        }
        if (dateStatus != "") {
            i.setDateStatus(dateStatus);
            i.setStatus(this.resolveInitStatus(dateStatus));
            this.debug ("\t"+i.getIdentifiant()+"\t"+
                i.getStatus()+"\t"+
                i.getDateStatus()+"\t"+
                i.getName());
        }
        return;
    }
    
    private String resolveInitStatus(String dateStatus) {
	// Precedence is 100, then 200, then LIVE, and both digit tokens mean DEAD. So
	// "BIRTH100DEATLIVE" gives DEAD, and an empty string stays ???.
	String result = "???";
	/* La précédence est dans le code */
  
	if (dateStatus.indexOf("100") > -1) {
	    /* Il y a un evenement entre anneePivot - 100 et anneePivot */
	    result = "DEAD";
	}
	else
	    if (dateStatus.indexOf("200") > -1) {
		/* Il y a un evenement antérieur a anneePivot - 100 */
		result = "DEAD";
	    }
	    else
		 if (dateStatus.indexOf("LIVE") > -1) {
		    /* Il y a un evenement postérieur a anneePivot */
		     result = "LIVE";
		}
	return result;
    }
    
    public int getAnnee(Event ev) {
	// Returns 0 for a missing event or calendar.
	if (ev == null) return 0;
	FahyCalendar cal = ev.getCalendar();
	if (cal == null) return 0;
	return cal.get(Calendar.YEAR);
    }

    public String stat(Event ev, String s) {
	String dateStatus = "";

	if (ev != null) {
	    int annee = this.getAnnee(ev);
	    if (annee == 0) return dateStatus;
	    // With anneePivot 2000, 1850 gives "BIRTH200", 1950 gives "BIRTH100" and 2003 gives
	    // "BIRTHLIVE". An undated event adds nothing.
	    if (annee < this.anneePivot - 100) {
		dateStatus = dateStatus + s+"200";
	    }
	    else if (annee < this.anneePivot) {
		dateStatus = dateStatus + s+"100"; /* Contemporain : enfice du doute */
	    }
	    else if (annee >= this.anneePivot) {
		dateStatus = dateStatus + s+"LIVE";
	    }
	}

	return dateStatus;
    }

    /**
     * initStatus initialise les champs status et dateStatus pour l'Individu
     * reference.
     */
    public void initStatus(Individu i) {
	String dateStatus = "";
        /* Pour chaque champ de l'Individu */
	dateStatus = dateStatus + this.stat(i.getBirt(),"BIRTH");
	dateStatus = dateStatus + this.stat(i.getBapm(),"BAPM");
	dateStatus = dateStatus + this.stat(i.getConf(),"CONF");
	dateStatus = dateStatus + this.stat(i.getDeat(),"DEAT");
	dateStatus = dateStatus + this.stat(i.getBuri(),"BURI");
	dateStatus = dateStatus + this.stat(i.getCrem(),"CREM");

        i.setDateStatus(dateStatus);
	
	i.setStatus (this.resolveInitStatus(dateStatus));
	this.debug ("\t"+i.getIdentifiant()+"\t"+
		i.getStatus()+"\t"+
		i.getDateStatus()+"\t"+
		i.getName());

        /* Fin du traitement des evenements de l'Individu */
        return;
    }
    
}
