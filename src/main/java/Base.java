import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class Base implements TypeAffichage
{
  Parametres lesParametres;
  // Donnees (les individus et les familles)
  Famille[] famille;                  // les infos des familles
  Individu[] individu;              // les infos des personnes
  Note[] note;                        // les notes
  Source[] source;                    // les sources
  int nbIndividu, nbFamille, nbNote, nbSource;
  static int iIndividu=0, iFamille=0, iNote=0, iSource=0;
  int maxChil, maxFamS, maxFamC;

  // Tables de hashage
  public Hashtable indiHash;
  public Hashtable famHash;
  public Hashtable noteHash;
  public Hashtable sourHash;
  public Hashtable sourceCitHash;

  // Lieux et noms
  LieuxNoms lesLieuxNoms[];
  Actes lesActes[];
  List listeLieuxNoms, listeNomsLieux, listeActes;
  List listeIndividu = null;
  Individu sosa1;

  // Constructeur
  public Base(Gedcom gedcom,  Parametres lesParametres)
  {
    this.lesParametres = lesParametres;
    // Constructeurs statiques
    Individu.setBase(this);
    Famille.setBase(this);
    Note.setBase(this);
    Source.setBase(this);
    SourceCit.setBase(this);

    // Affectation des donnees et parametres
    listeIndividu = null;
    individu = new Individu[Gedcom.nbIndi];
    nbIndividu = Gedcom.nbIndi;
    // The insertion counters are static and shared. They are reset here, so each Base numbers its
    // records from the start again.
    iIndividu = 0;
    famille = new Famille[Gedcom.nbFam];
    nbFamille = Gedcom.nbFam;
    iFamille = 0;
    note = new Note[Gedcom.nbNote];
    nbNote = Gedcom.nbNote;
    iNote = 0;
    source = new Source[Gedcom.nbSour];
    nbSource = Gedcom.nbSour;
    iSource = 0;
    maxChil = gedcom.maxChil;
    maxFamS = gedcom.maxFamS;
    maxFamC = gedcom.maxFamC;
    // initialisation des tables de hashage
    indiHash = Individu.makeHashtable((int)(1.25*nbIndividu), 0.75f);
    famHash = Famille.makeHashtable( (int)(1.25*nbFamille), 0.75f);
    noteHash = Note.makeHashtable( (int)(1.25*nbNote), 0.75f);
    sourHash = Source.makeHashtable( (int)(1.25*nbSource), 0.75f);
  } // Base

  public Individu createIndividu(String ident)
  {
    Individu individu = new Individu(ident);
    // At most Gedcom.nbIndi individuals may be created; the next call overruns the array. num is
    // the 1-based insertion rank.
    this.individu[iIndividu++] = individu;
    individu.num = iIndividu; // rang de linserion
    return individu;
  } // createIndividu
  public Individu createIndividu(String ident, int rang)
  {
    Individu individu = new Individu(ident, rang);
    this.individu[iIndividu++] = individu;
    individu.num = iIndividu; // rang de linserion
    return individu;
  } // createIndividu

  public Famille createFamille(String ident)
  {
    Famille famille = new Famille(ident);
    this.famille[iFamille++] = famille;
    famille.num = iFamille; // rang de linserion
    return famille;
  } // createFamille
  
  public Note createNote(String ident)
  {
    Note note = new Note(ident);
    this.note[iNote++] = note;
    note.num = iNote; // rang de linsertion
    return note;
  } // createNote

  public Source createSource(String ident)
  {
    Source source = new Source(ident);
    this.source[iSource++] = source;
    source.num = iSource; // rang de l'insertion
    return source;
  } // createSource

  // Calcul du nom complet la personne et d'eventuellle erreurs
  public int compute()
  {
    // parcours de tous les individus
    for (int i=0; i<nbIndividu; i++)
    if (individu!=null && individu[i] !=null)
      individu[i].compute(lesParametres);
    // Tri
    listeIndividu = Arrays.asList(individu);
    Collections.sort(listeIndividu);

    // parcours de toutes les familles
    for (int i=0; i<nbFamille; i++)
    if (famille!=null && famille[i] !=null)
      famille[i].compute(lesParametres);
    return 0;
  } // compute()

  // Calcul de la liste des evenements associes a un nom de lieu
  public int computeLieuxNoms()
  {
    // creer le tableau en prevoyant le pire : naissance, deces et un mariage par union
    lesLieuxNoms = new LieuxNoms[(2+maxFamS)*nbIndividu];
    int nbLieux = 0;
    String patCourant = "";
    int indexNbr = 0, numInd=0;
    // listeIndividu must have been set by compute() first. Only displayed individuals
    // (getAffichage()==COMPLET) with a non-empty sort patronym are used.
    for(Iterator iter=listeIndividu.iterator();iter.hasNext();)
    {
      Individu individu = (Individu)iter.next();
      if (individu.getAffichage() != COMPLET)
        continue;
      // si patronyme vide, omettre
      String patPourTri = individu.getPatPourTri();
      if (patPourTri==null || patPourTri.length()==0) continue;
      // si patronyme courant, recuperer l'index nombre
      //    et sinon memoriser le nouveau
      if (patCourant.compareTo(patPourTri)!=0)
       {
        patCourant = individu.getPatPourTri();
        indexNbr = 0;
        if (lesParametres.leNbIndividuParIndex>0)
          indexNbr = individu.getIndexNbr();
        numInd = individu.num;
       }

      // naissance et bapteme
      Calendar dateNaiss=null;
      int jour=0, mois=0, annee=0;
      // Birth falls back to baptism, and death falls back to burial, for both the date and the
      // place.
      dateNaiss = chargeDate(individu.getBirt(),individu.getBapm());
      String lieuNaiss  = chargePlac(individu.getBirt(),individu.getBapm());
      if (dateNaiss !=null)
      {
        jour = ((FahyCalendar)dateNaiss).jjSet() ? dateNaiss.get(Calendar.DAY_OF_MONTH) : 0; // 1 a 31, 0 inconnu
        mois = ((FahyCalendar)dateNaiss).mmSet() ? dateNaiss.get(Calendar.MONTH) : -1; // 0 a 11, -1 inconnu
        // A year of 0 marks an unknown date, and no entry is made for it.
        annee = dateNaiss.get(Calendar.YEAR);        // 0 ==> inconnue
        if (annee==0)
           dateNaiss = null;
      }
      if (dateNaiss!=null && lieuNaiss!=null)
      {
        String lieuNaissArr  = arrangeLieu(lieuNaiss);
        GregorianCalendar calNaiss  = new GregorianCalendar(annee,mois,jour);
        if (jour==0)  calNaiss.clear(Calendar.DAY_OF_MONTH);
        if (mois==-1) calNaiss.clear(Calendar.MONTH);
        if (lieuNaissArr.length()>0)
          lesLieuxNoms[nbLieux++] = 
            new LieuxNoms(lieuNaissArr,  
                            individu.getPatPourTri(),  individu.getNom(), 
                            'B', calNaiss, individu, indexNbr,numInd);
      } // affcu 

      // parcourir FAMS et affcuer le mariage, sil a un lieu
      for (int iFams=0; iFams<individu.getFamsLength(); iFams++)
      {
        String fams = individu.getFams(iFams);
        if (fams==null) continue;
        Famille famille = null;
        if (famHash!=null) famille = (Famille)famHash.get(fams);
        if (famille==null) continue;
        Individu pere = famille.trouverPere();
        Individu mere = famille.trouverMere();
        Individu conjoint = null;
        // When the person is not the father, the spouse is taken as the father, even when that
        // father is missing.
        if (pere!=null && pere==individu) conjoint = mere; else conjoint= pere;
        // A marriage is skipped when the spouse is not displayed.
        if (conjoint!=null && conjoint.getAffichage() != COMPLET)
          continue;
        Calendar dateMar = chargeDate(famille.marr, null);
        String lieuMar = chargePlac(famille.marr, null);
        if (dateMar !=null)
        {
          jour = ((FahyCalendar)dateMar).jjSet() ? dateMar.get(Calendar.DAY_OF_MONTH) : 0; // 1 a 31, 0 inconnu
          mois = ((FahyCalendar)dateMar).mmSet() ? dateMar.get(Calendar.MONTH) : -1; // 0 a 11, -1 inconnu
          annee = dateMar.get(Calendar.YEAR);         // 0 ==> inconnue
          if (annee==0)
             dateMar = null;
        }
        if (dateMar!=null && lieuMar!=null)
        {
          String lieuMarArr  = arrangeLieu(lieuMar);
          GregorianCalendar calMar  = new GregorianCalendar(annee,mois,jour);
          if (jour==0)  calMar.clear(Calendar.DAY_OF_MONTH);
          if (mois==-1) calMar.clear(Calendar.MONTH);
          if (lieuMarArr.length()>0)
            lesLieuxNoms[nbLieux++] = 
               new LieuxNoms( lieuMarArr, 
                              individu.getPatPourTri(), individu.getNom(),
                              'M', calMar, individu, indexNbr,numInd);
        } // affcu
      } // for iFams

      // deces et enterrement
      Calendar dateDeces = null;
      dateDeces = chargeDate(individu.getDeat(), individu.getBuri());
      String lieuDeces = chargePlac(individu.getDeat(), individu.getBuri());
      if (dateDeces !=null)
      {
        jour = ((FahyCalendar)dateDeces).jjSet() ? dateDeces.get(Calendar.DAY_OF_MONTH) : 0; // 1 a 31, 0 inconnu
        mois = ((FahyCalendar)dateDeces).mmSet() ? dateDeces.get(Calendar.MONTH) : -1; // 0 a 11, -1 inconnu
        annee = dateDeces.get(Calendar.YEAR);         // 0 ==> inconnue
        if (annee==0)
           dateDeces = null;
      }
      if (dateDeces!=null && lieuDeces!=null)
      {
          String lieuDecesArr  = arrangeLieu(lieuDeces);
          GregorianCalendar calDeces  = new GregorianCalendar(annee,mois,jour);
          if (jour==0)  calDeces.clear(Calendar.DAY_OF_MONTH);
          if (mois==-1) calDeces.clear(Calendar.MONTH);
          if (lieuDecesArr.length()>0)
             lesLieuxNoms[nbLieux++] = 
               new LieuxNoms( lieuDecesArr,
                              individu.getPatPourTri(), individu.getNom(), 
                              'S', calDeces, individu, indexNbr, numInd);
      }
    } // for iter
    // Ajuster les tailles des tableaux
    if (nbLieux>0)
    {
      LieuxNoms nomss[] = new LieuxNoms[nbLieux];
      for (int k=0; k<nbLieux; k++)
          nomss[k] = lesLieuxNoms[k];
      lesLieuxNoms = nomss;
      // placer les lieux mis en indesordre dans une liste   
      listeLieuxNoms = Arrays.asList(nomss);
      // Arrays.asList is a view over nomss, so this sort also reorders lesLieuxNoms.
      Collections.sort(listeLieuxNoms);
    }
    else
      lesLieuxNoms = null;
    return nbLieux;
  } // int computeLieuxNoms()

  // Calcul de la liste particuliere liste de lieux et noms
  // tries comme TOUTES les autres
  public int computeNomsLieux()
  {
    if (lesLieuxNoms==null) return 0;

    // Creer le tableau et la liste
    NomsLieux lieuxs[] = new NomsLieux[lesLieuxNoms.length];
    for(int i=0; i<lesLieuxNoms.length; i++)
       if (lesLieuxNoms[i]!=null)
         lieuxs[i] = new NomsLieux(lesLieuxNoms[i]);
       else
         lieuxs[i] = null;
    listeNomsLieux = Arrays.asList(lieuxs);
    // Trier la liste 
    Collections.sort(listeNomsLieux);
    return lieuxs.length;
  } // int computeNomsLieux()

  // purger les lieux et patronymes pour reutiliser le classement par date
  public void purgeLieuxPatronymes()
  {
    lesLieuxNoms = null;
    listeLieuxNoms = null;
    listeNomsLieux = null;

  } // purgeLieuxPatronymes

  // Produire la liste des actes  associes a un nom de lieu
  public int computeListeActes(String lieuRecherche, boolean exact)
  {
    // creer le tableau en prevoyant le pire : cinq actes et un mariage par union
    lesActes = new Actes[(5+maxFamS)*nbIndividu];
    int nbActes = 0;
    String patCourant = "";
    int indexNbr = 0, numInd=0;
    for(Iterator iter=listeIndividu.iterator();iter.hasNext();)
    {
      Individu individu = (Individu)iter.next();
      if (individu.getAffichage() != COMPLET)
        continue;
      // si patronyme vide, omettre
      String patPourTri = individu.getPatPourTri();
      if (patPourTri==null || patPourTri.length()==0) continue;

      // naissance
      Calendar dateNaiss=null;
      int jour=0, mois=0, annee=0;
      dateNaiss = chargeDate(individu.getBirt(),null);
      String lieuNaiss  = chargePlac(individu.getBirt(),null);
      // Only events whose place matches the searched place are kept. The act stores lieuRecherche
      // rather than the event's own place.
      if (lieuNaiss!=null)
      if (compareLieu(lieuNaiss, lieuRecherche, exact)!=0)
	      lieuNaiss=null;
      if (dateNaiss !=null)
      {
        annee = dateNaiss.get(Calendar.YEAR);         // 0 ==> inconnue
        jour = dateNaiss.get(Calendar.DAY_OF_MONTH); // 1 a 31
        mois = dateNaiss.get(Calendar.MONTH);      // 0 a 11
        // Only complete dates are listed. Day and month must be set and the year must not be 0.
        // Unlike computeLieuxNoms, there is no fallback event.
        if (!((FahyCalendar)dateNaiss).jjSet()||!((FahyCalendar)dateNaiss).mmSet())
           dateNaiss = null;
        if (annee==0 || jour==0 || mois==-1)
           dateNaiss = null;
      }
      if (dateNaiss!=null && lieuNaiss!=null)
      {
        GregorianCalendar calNaiss  = new GregorianCalendar(annee,mois,jour);
        lesActes[nbActes++] = new
              Actes(lieuRecherche,'B', calNaiss,
              individu, null, individu.getBirt(), indexNbr, numInd);
      }

      // bapteme
      int jourBap=0, moisBap=0, anneeBap=0;
      Calendar dateBap=null;
      dateBap = chargeDate(individu.getBapm(), null);
      String lieuBap = chargePlac(individu.getBapm(), null);
      if (lieuBap!=null)
      if (compareLieu(lieuBap, lieuRecherche, exact)!=0)
	      lieuBap=null;
      if (dateBap !=null)
      {
        anneeBap = dateBap.get(Calendar.YEAR);         // 0 ==> inconnue
        jourBap = dateBap.get(Calendar.DAY_OF_MONTH); // 1 a 31
        moisBap = dateBap.get(Calendar.MONTH);      // 0 a 11
        if (!((FahyCalendar)dateBap).jjSet()||!((FahyCalendar)dateBap).mmSet())
           dateBap = null;
        if (anneeBap==0 || jourBap==0 || moisBap==-1)
           dateBap = null;
      }
      if (dateBap!=null && lieuBap!=null)
      {
        GregorianCalendar calBap  = 
           new GregorianCalendar(anneeBap,moisBap,jourBap);
        lesActes[nbActes++] = new 
          Actes(lieuRecherche, 'b', calBap, 
                individu, null, individu.getBapm(), indexNbr, numInd);
      }

      // mariage: Affcuer uniquement si l'epoux pere
      //          et si les pere et mere sont a afficher
      int jourMar=0, moisMar=0, anneeMar=0;
      int famsLength = individu.getFamsLength();
      // A marriage is taken only from the husband's side, so that each couple produces one act,
      // and only when both spouses are displayed.
      for (int iFams=0; iFams<famsLength && individu.getSexe()=='M'; iFams++)
      {
        if (individu.getFams(iFams)==null)
        {
          Log.println("individu="+individu+" u="+iFams+"getFams=null");
          continue;
        }
        Famille famille = null;
        if (famHash!=null)
          famille = (Famille)famHash.get(individu.getFams(iFams));
        if (famille==null) continue;

        Individu pere = famille.trouverPere();
        Individu mere = famille.trouverMere();
        if (pere==null | mere==null) continue;
        if (pere.getAffichage() != COMPLET)  continue;
        if (mere.getAffichage() != COMPLET)  continue;
        Event marr = famille.marr;
        if (marr==null) continue;

        Calendar dateMar = chargeDate(marr, null);
        String lieuMar = chargePlac(marr, null);
        if (lieuMar!=null)
        if (compareLieu(lieuMar, lieuRecherche, exact)!=0)
	        lieuMar=null;
        if (dateMar !=null)
        {
           anneeMar = dateMar.get(Calendar.YEAR);         // 0 ==> inconnue
           jourMar = dateMar.get(Calendar.DAY_OF_MONTH);  // 1 a 31
           moisMar = dateMar.get(Calendar.MONTH);       // 0 a 11
           if (!((FahyCalendar)dateMar).jjSet()||!((FahyCalendar)dateMar).mmSet())
             dateMar = null;
           if (anneeMar==0 || jourMar==0 ||moisMar==-1 )
             dateMar = null;
        }
        if (dateMar!=null && lieuMar!=null)
        {
           GregorianCalendar calMar  = 
             new GregorianCalendar(anneeMar,moisMar,jourMar);
           lesActes[nbActes++] = new Actes(lieuRecherche, 'M', calMar,
               pere, mere, marr, indexNbr, numInd);
        } // affcu
      } // for iFams

      // deces
      int jourDec=0, moisDec=0, anneeDec=0;
      Calendar dateDec = null;
      dateDec = chargeDate(individu.getDeat(), null);
      String lieuDec = chargePlac(individu.getDeat(), null);
      if (lieuDec!=null)
         if (compareLieu(lieuDec, lieuRecherche, exact)!=0)
	         lieuDec=null;
      if (dateDec !=null)
      {
              anneeDec = dateDec.get(Calendar.YEAR);         // 0 ==> inconnue
              jourDec = dateDec.get(Calendar.DAY_OF_MONTH); // 1 a 31
              moisDec = dateDec.get(Calendar.MONTH);      // 0 a 11
              if (!((FahyCalendar)dateDec).jjSet()||!((FahyCalendar)dateDec).mmSet())
                 dateDec = null;
              if (anneeDec==0 || jourDec==0 || moisDec==-1 )
                 dateDec = null;
      }
      if (dateDec!=null && lieuDec!=null)
      {
        GregorianCalendar calDec  = new GregorianCalendar(anneeDec,moisDec,jourDec);
        lesActes[nbActes++] = new Actes(lieuRecherche, 'D', calDec, individu,
                                 null, individu.getDeat(),indexNbr,numInd);
      }

      // enterrement
      int jourInh=0, moisInh=0, anneeInh=0;
      Calendar dateInh = null;
      dateInh = chargeDate(individu.getBuri(), null);
      String lieuInh = chargePlac(individu.getBuri(), null);
      if (lieuInh!=null)
      if (compareLieu(lieuInh, lieuRecherche, exact)!=0)
	      lieuInh=null;
      if (dateInh !=null)
      {
        anneeInh = dateInh.get(Calendar.YEAR);         // 0 ==> inconnue
        jourInh = dateInh.get(Calendar.DAY_OF_MONTH);  // 1 a 31
        moisInh = dateInh.get(Calendar.MONTH);       // 0 a 11
        if (!((FahyCalendar)dateInh).jjSet()||!((FahyCalendar)dateInh).mmSet())
           dateInh = null;
        if (anneeInh==0 || jourInh==0 || moisInh==-1 )
           dateInh = null;
      }
      if (dateInh!=null && lieuInh!=null)
      {
        GregorianCalendar calInh  =
             new GregorianCalendar(anneeInh,moisInh,jourInh);
        lesActes[nbActes++] = new Actes(lieuRecherche,'i', calInh, individu,
                                 null, individu.getBuri(), indexNbr,numInd);    
      }
      
      // crematon
      Calendar dateCrem = null;
      dateCrem = chargeDate(individu.getCrem(), null);
      String lieuCrem = chargePlac(individu.getCrem(), null);
      if (lieuCrem!=null)
      if (compareLieu(lieuCrem, lieuRecherche, exact)!=0)
	      lieuCrem=null;
      if (dateCrem !=null)
      {
        // The cremation reuses the burial variables; they are reassigned here before use.
        anneeInh = dateCrem.get(Calendar.YEAR);         // 0 ==> inconnue
        jourInh = dateCrem.get(Calendar.DAY_OF_MONTH);  // 1 a 31
        moisInh = dateCrem.get(Calendar.MONTH);       // 0 a 11
        if (!((FahyCalendar)dateCrem).jjSet()||!((FahyCalendar)dateCrem).mmSet())
           dateCrem = null;
        if (anneeInh==0 || jourInh==0 || moisInh==-1 )
           dateCrem = null;
      }
      if (dateCrem!=null && lieuCrem!=null)
      {
        GregorianCalendar calCrem  =
             new GregorianCalendar(anneeInh,moisInh,jourInh);
        lesActes[nbActes++] = new Actes(lieuRecherche,'c', calCrem, individu,
                                 null, individu.getCrem(), indexNbr,numInd);    
      }
      
    }
    // Ajuster les tailles des tableaux
    if (nbActes>0)
    {
      Actes actess[] = new Actes[nbActes];
      for (int k=0; k<nbActes; k++)
          actess[k] = lesActes[k];
      lesActes = actess;
      // placer les lieux mis en indesordre dans une liste
      listeActes = Arrays.asList(actess);
      Collections.sort(listeActes);
    }
    else
      lesActes = null;
    return nbActes;
  } // int computeListeActes(String lieuRecherche, boolean exact)
  
  // Comparer le lieu-dit de l'evenement et le lieu recherche
  // positionnable sur le debut du lieu-dit et au debut seulement
  // ou bien sur n'importe ou a l'interieur
  // Normalement, seul un petit nombre de lieux-dits commence par la chaine
  // par contre n'importe chaine (virus, informatique) peut se
  // retrouver n'importe ou.
  private int compareLieu(String lieuEvt, String lieuRecherche, 
                            boolean exact)
  {
    // In exact mode, the rearranged, trimmed place must equal the searched text, ignoring case,
    // and 0 means equal. Otherwise the searched text may appear anywhere. For example,
    // "Saint-Malo" matches "malo".
    if (exact)
       return arrangeLieu(lieuEvt).trim().
                      compareToIgnoreCase(lieuRecherche);
    // Compare 
    if (lieuEvt == null)  return -1;
    
    int lenEvt = lieuEvt.length();
    int lenRech = lieuRecherche.length();
    if (lenEvt < lenRech) return -1;
    
    String rechBas = lieuRecherche.toLowerCase();
    String evtBas = lieuEvt.toLowerCase();
    
    // Every start position up to lenEvt-lenRech is tried. An empty search text matches at position
    // 0.
    for (int i=0; i<(lenEvt-lenRech+1); i++)
      if (evtBas.startsWith(rechBas, i)) return 0; 
    return -1;
  } // private int comparelieu()
    
  // charger lieu a partir dun evenemnt principal et dun evenemnet
  // possible de secours, par ex. bapteme pour naissance
  // soit le lieu--dit est vide ==> renvoyer null
  // soit les deux evenements ne contiennent pas de lieue-dit ==> null
  //
  private String chargePlac(Event principal, Event secours)
  {
    String lieu = null;

    // An empty place counts as missing, so the fallback event is consulted.
    if (principal != null)
    {
       lieu = principal.getPlac();
       if (lieu!=null)
         if (lieu.length() == 0) lieu = null;
    }
    if (lieu==null && secours!=null)
    {
       lieu = secours.getPlac();
       if (lieu!=null)
         if (lieu.length() == 0)  lieu = null;
    }
    return lieu;
  } // private String chargePlac(Event e)
  
  // charger la date a partir d'un evenement principal et dun
  // evenemnt de secours, par ex. bapteme pour naissance.
  // Idem pour chargerLieu
  //
  private Calendar chargeDate(Event principal, Event secours)
  {
    String date = null;
    FahyCalendar calendar  = null;
    if (principal != null)
    {
       date = principal.getDate();
       calendar = principal.getCalendar();
       // An empty date string discards the principal calendar and lets the fallback event supply
       // one.
       if (date !=null)
         if (date.length() == 0)  calendar = null;
    }
    if (calendar==null && secours!=null)
    {
       date = secours.getDate();
       calendar = secours.getCalendar();
       if (date!=null)
         if (date.length() == 0)  calendar = null;
    }
    return calendar;
  } // private Calendar chargeDate(Event principal, Event secours)


  // Determination des numeros SOSA
  public boolean computeSosa(String cle)
  {
    boolean trouve= false;
    int i;
    Individu individu;

    // All counters and marks are reset first, so that a new root replaces the previous computation
    // instead of adding to it.
    lesParametres.nbSosa = 0;
    lesParametres.nbCousins = 0;
    lesParametres.nbAlliesAscendants = 0;
    lesParametres.nbAlliesDescendants = 0;

    // Reset tous les numeros SOSA
    for (i=0; i<nbIndividu; i++)
    {
      individu = this.individu[i];
      if (individu != null)
      {
        individu.numSosa = 0;
        individu.stringSosa = null;
        individu.typeRelation = ' ';
      } // if individu !=null
    } // for i

    // Individu recherche
    individu = null;
    if (indiHash!=null) individu = (Individu)indiHash.get(cle);
    if (individu!=null)
    {
      trouve = true;
      sosa1 = individu;
      sosa1.typeRelation  =  'A';
      sosa1.numSosa=1;
      sosa1.stringSosa  =  Long.toString(1);
    } // if individu == null

    // Repetition du calcule jusqu' a epuisement possibilites
    if (trouve)
    {
      // Order matters. Cousins start from the 'A' marks, allies start from 'A' and 'S', and
      // descendant allies start from 'L'. Each step repeats until a full scan changes nothing.
      if (lesParametres.booSosaAvecImplexe)
      while (calculSosaAvecImplexe()) ;
      else
      while (calculSosaSansImplexe()) ;

      // Calculer les cousins
      while (calculCousin()) ;

      // Calculer les alliez ascendants
      if (lesParametres.booAlliesAsc)
      {
        while (calculAllieAscendant()) ;

        // Calculer les alliez ascendants et descendants
        if (lesParametres.booAlliesDes)
        {
          while (calculAllieDescendant());
        }
      }
    }
    return trouve;
  } // public boolean computeSosa(String cle)

  // Calcul des SOSA sans/avec variantes
  private boolean calculSosaSansImplexe()
  {
    boolean change=false;
    for (int i=0; i<nbIndividu; i++)
    {
      Individu individu = this.individu[i];
      if (individu==null || individu.numSosa<=0) continue;
      Famille famille = individu.trouverParents();
      if (famille==null) continue;
      Individu pere = famille.trouverPere();
      Individu mere = famille.trouverMere();

      // Pere
      if (pere!=null)
        pere.typeRelation  =  'A';
      // limite pour eviter le depassement en doublant le numero
      if (pere!=null
        && individu.numSosa<4611686018427387903L)
      {
        // The father gets twice the child's number and the mother twice plus one. For example,
        // child 5 gives father 10 and mother 11. When a person is reached by several paths, only
        // the smallest number is kept.
        long n = individu.numSosa * 2;
        if (pere.numSosa==0) lesParametres.nbSosa++;
        if (pere.numSosa==0 || pere.numSosa>n)
        {
          pere.numSosa=n;
          pere.stringSosa = Long.toString(pere.numSosa);
          change = true;
        }
      }
      // Mere
      if (mere!=null) mere.typeRelation  =  'A';
      if (mere!=null
        && individu.numSosa<4611686018427387903L)
      {
        if (mere.numSosa==0) lesParametres.nbSosa++;
        long n = individu.numSosa*2+1;
        if (mere.numSosa==0 || mere.numSosa>n)
        {
          mere.numSosa=n;
          mere.stringSosa = Long.toString(mere.numSosa);
          change = true;
        }
      }
      // The method returns after the first person who caused a change, and computeSosa calls it
      // again from the start. It ends only when a full scan changes nothing.
      if (change) return true;
    } // for (i...)
    return change;
  } // private boolean calculSosaSansImplexe

  private boolean calculSosaAvecImplexe()
  {
    boolean change=false;
    String temp;
    for (int i=0; i<nbIndividu; i++)
    {
      Individu individu = this.individu[i];
      if (individu==null || individu.numSosa<=0) continue;
      Famille famille = individu.trouverParents();
      if (famille==null) continue;
      Individu pere = famille.trouverPere();
      Individu mere = famille.trouverMere();

      // Pere
      if (pere!=null)
        pere.typeRelation  =  'A';
      // limite pour eviter le depassement en doublant le numero
      if (pere!=null
        && individu.numSosa<4611686018427387903L)
      {
        // In this mode, numSosa keeps the smallest number, while stringSosa collects every number
        // reaching this person, separated by commas.
        long n = individu.numSosa*2;
        temp = Long.toString(n);
        if (pere.numSosa==0 || pere.numSosa>n)
          pere.numSosa=n;
        if (pere.stringSosa==null)
        {
          change = true;
          lesParametres.nbSosa++;
          // A non-numeric entry makes doublerChaine return an empty string. The marker "ERREUR" is
          // then stored instead.
          pere.stringSosa = doublerChaine(individu.stringSosa, 0);
          if (pere.stringSosa == null || pere.stringSosa.length() == 0)
            pere.stringSosa = "ERREUR";
        }
        else
        {
          temp = pere.stringSosa;
          pere.stringSosa = temp.concat(","
              .concat(doublerChaine(individu.stringSosa, 0)));
          // On a parent who already has numbers, change is true when the merged list, sorted and
          // without repeats, differs from the list before: a new number came in. A list that
          // stops growing therefore lets the loop end.
          trierChaine(pere);
          change = !temp.equals(pere.stringSosa);
        }
      }
      // Mere
      if (mere!=null) mere.typeRelation  =  'A';
      if (mere!=null
        && individu.numSosa<4611686018427387903L)
      {
        long n = individu.numSosa*2+1;
        temp = Long.toString(n);
        if (mere.numSosa==0 || mere.numSosa>n)
          mere.numSosa=n;
        if (mere.stringSosa==null)
        {
          change = true;
          lesParametres.nbSosa++;
          mere.stringSosa = doublerChaine(individu.stringSosa, 1);
          if (mere.stringSosa == null || mere.stringSosa.length() == 0)
            mere.stringSosa = "ERREUR";
        }
        else
        {
          temp = mere.stringSosa;
          mere.stringSosa = temp.concat(","
              .concat(doublerChaine(individu.stringSosa, 1)));
          // The father's change is kept.
          trierChaine(mere);
          if (!temp.equals(mere.stringSosa)) change = true;
        }
      }
      if (change) return true;
    } // for (i...)
    return change;
  } // private boolean calculSosaAvecImplexe

  // Doubler les nombres contenus dans une chaine et leur
  // ajouter le decalage (0 pour homme, 1 pour femme)
  // Ex 5,6,7 deviennent 10,12,14 (homme) ou 11,13,15 (femme)

  private String doublerChaine(String chaine, int decalage)
  {
    // Every number in the list is doubled and the offset is added. For example, "5,7" gives
    // "10,14" for a father and "11,15" for a mother. One unparsable token makes the whole result
    // "".
    StringTokenizer st = new StringTokenizer(chaine, ",");
    String   resultat = "", item;
    long  element;
    while (st.hasMoreTokens())
    {
      item = st.nextToken();
      try { element = Long.parseLong(item)*2 + decalage; }
      catch (NumberFormatException e)  {return "";}
      if(resultat.length()>0)
        resultat = resultat + "," + Long.toString(element);
      else
        resultat = Long.toString(element);
    }
    return resultat;
  }

  // Trier une chaine de sosa et enlever les eventuels doublons
  private boolean trierChaine(Individu individu)
  {
    boolean unique = true;
    int k, n= 0, taille,i;
    StringTokenizer st = new StringTokenizer(individu.stringSosa, ",");
    // With one entry or none, the string is left as is and the result is false.
    if ((n=st.countTokens())<=1) return false;
    long[]  tableau = new long[n];
    String item;
    i = 0;
    do
    {
      item  =  st.nextToken();
      try { tableau[i] = Long.parseLong(item); }
      catch (NumberFormatException e)  {tableau[i]=0;}
      i++;
    } while(st.hasMoreTokens());
    taille = n;

    // Tri
    long tempo;
    for (i=0;i<taille-1;i++)
    {
      for (k=i+1;k<taille;k++)
      {
        if (tableau[k] < tableau[i])
        {
          tempo  =  tableau[i];
          tableau[i]  =  tableau[k];
          tableau[k]  =  tempo;
        } // if
      }   // for k
    }     // for i

    // Supprimer les doublons
    long[]    tableau2   = new long[n];
    // -1 cannot equal a Sosa number, so the first sorted value is always kept.
    long precedent = -1;
    k = 0;
    for (i=0;i<taille;i++)
    {
      if(tableau[i]!=precedent)
      {
        tableau2[k]  =  tableau[i];
        precedent    = tableau2[k];
        k++;
      } else {
        unique       =  false;
      } // if
    } // for i
    taille = k;

    // Reconstruire la chaine triee
    String ch = Long.toString(tableau2[0]);
    for (i=1;i<taille;i++)
    {
      if(tableau2[i]>0) ch=ch.concat(",").concat(Long.toString(tableau2[i]));
    }
    individu.stringSosa = ch;
    return unique;
  }

  // Calculer les cousins
  private boolean calculCousin()
  {
    boolean change = false;
    for (int i=0; i<nbIndividu; i++)
    {
      String initiale="",rang;
      int iEnf,iFams;
      Individu individu = this.individu[i];
      if (individu==null) continue;
      // Only ancestors ('A') or people already marked as cousins ('S') who have their own families
      // spread the mark to their children.
      if ((individu.typeRelation!='A' & individu.typeRelation!='S')
        | (individu.getFamsLength()<=0)) continue;

      for (iFams=0;iFams<individu.getFamsLength();iFams++)
      {
        Famille famille = null;
        String fams = individu.getFams(iFams);
        if (fams==null) continue;
        if (famHash!=null)
          famille = (Famille)famHash.get(fams);
        if (famille==null) continue;
        if (famille.chil==null) continue ;
        for (iEnf=0;iEnf<famille.chil.length;iEnf++)
        {
          Individu enfant = null;
          String s = famille.chil[iEnf];
          if (s==null) continue;
          if (indiHash!=null) enfant=(Individu)indiHash.get(s);
          if (enfant==null) continue;
          // Children already 'A' or 'S' keep their mark, and only newly marked ones count as a
          // change. This is what makes the repeated calls end.
          if ((enfant.typeRelation!='A') & (enfant.typeRelation!='S'))
          {
            enfant.typeRelation='S';
            change = true;
            lesParametres.nbCousins++;
          }
          if (individu.getFamsLength()>1)
          {
            // A family letter is added only when the person has several families. initialeValeur
            // must have an entry for every family index.
            initiale = new Character(lesParametres.initialeValeur[iFams]).toString();
          }
          else
          {
            initiale = "";
          }

          rang = Integer.toString(iEnf+1);
          Individu pere = famille.trouverPere();
          Individu mere = famille.trouverMere();
          Individu reference = pere;
          // The father's number is used unless he is missing or has no Sosa number, in which case
          // the mother's is used.
          if ((pere==null) || (pere.numSosa==0)) reference=mere;
          // The child of an ancestor gets "<sosa>-<letter><rank>", for example "6-3" for the third
          // child of Sosa 6. The child of a cousin extends the parent's label, for example
          // "6-3.2".
          if (individu.typeRelation=='A')
            enfant.sosaAbo = new
              String(Long.toString(reference.numSosa)+"-"+initiale+rang);
          else
            enfant.sosaAbo = new String(individu.sosaAbo+"."+initiale+rang);
        } // for (iEnf...)
      } // for (iFams...)
    }   // for (i...)
    return change;
  } // private boolean calculCousin()

  // Calculer les alliez ascendants
  private boolean calculAllieAscendant()
  {
    boolean change = false;
    for (int i=0; i<nbIndividu; i++)
    {
      Individu individu = this.individu[i];
      if (individu==null) continue;

      // Si A et S,  rechercher les conjoints
      // Si L, rechercher les parents
      // Les parents et conjoints deviennent L

      if (((individu.typeRelation=='S')|(individu.typeRelation=='A')) &
           (individu.getFamsLength()>0))
      {
        for (int iFams=0;iFams<individu.getFamsLength();iFams++)
        {
          String fams = individu.getFams(iFams);
          if (fams==null) continue;
          Famille famille = null;
          if (famHash!=null)
             famille = (Famille)famHash.get(fams);
          if (famille==null) continue;

          Individu pere = famille.trouverPere();
          Individu mere = famille.trouverMere();
          if (pere!=null & mere!=null)
          {
            Individu conjoint = null;
            if (individu==pere)
                conjoint = mere;
            else
                conjoint = pere;
            // Only unmarked people (' ') become allies ('L'). Existing marks are never
            // overwritten, so the repeated calls end.
            if (conjoint.typeRelation==' ')
            {
              conjoint.typeRelation = 'L';
              lesParametres.nbAlliesAscendants++;
              change = true;
            } // If
          }
        }
      }

      // The parents of an ally become allies too, which moves the ally mark upward.
      if ((individu.typeRelation=='L')&(individu.getFamcLength()>0))
      {
        Famille famille = individu.trouverParents();
        if (famille != null)
        {
          Individu pere = famille.trouverPere();
          Individu mere = famille.trouverMere();
          if (pere != null)
          {
            if (pere.typeRelation == ' ')
            {
              pere.typeRelation = 'L';
              lesParametres.nbAlliesAscendants++;
              change = true;
            }
          }
          if (mere != null)
          {
            if (mere.typeRelation == ' ')
            {
              mere.typeRelation = 'L';
              lesParametres.nbAlliesAscendants++;
              change = true;
            }
          }
        } // if famille
      } // If allie-ascendant L
    } // for (int i...)
    return change;
  } // private boolean calculAlliesAscendants()

  // Calculer les alliez desascendants
  private boolean calculAllieDescendant()
  {
    boolean change = false;
    for (int i=0; i<nbIndividu; i++)
    {
      Individu individu = this.individu[i];
      if (individu==null) continue;

      // Si l et L ,  rechercher les descendants
      // Les enfants deviennent l's typeRelation

      if (((individu.typeRelation=='L')|(individu.typeRelation=='l'))
        &(individu.getFamsLength()>0))
      {
        for (int iFams=0;iFams<individu.getFamsLength();iFams++)
        {
          String fams = individu.getFams(iFams);
          if (fams==null) continue;
          Famille famille=null;
          if (famHash!=null) famille=(Famille)famHash.get(fams);
          if (famille == null) continue;
          if (famille.chil==null) continue;
          for (int iEnf=0;iEnf<famille.chil.length;iEnf++)
          {
            Individu enfant = null;
            String s = famille.chil[iEnf];
            if (s==null) continue;
            if (indiHash!=null) enfant=(Individu)indiHash.get(s);
            if (enfant == null) continue;
            // Unmarked children of allies become 'l', and those children are scanned again on the
            // next call.
            if (enfant.typeRelation==' ')
            {
              enfant.typeRelation = 'l';
              change = true;
              lesParametres.nbAlliesDescendants++;
            }
          } // for iEnf
        } // for iFams
      } // If
    } // for (int i..
    return change;
  } // private boolean calculAllieDescendant()

  // Calculer la repartition des pages
  public int determinerpages()
  {
    int rangPctr=0;
    Individu.resetPctr();
    LesPages.setLocation(nbIndividu);
    // The first pass must finish for every individual before the second pass computes segments.
    // The rank is the position in the sorted list, so compute() must run first.
    for(Iterator i=listeIndividu.iterator();i.hasNext();)
    {
      Individu ind = (Individu)i.next();
      ind.determinerPages1(rangPctr);
      rangPctr++;
    }
    // Determiner les segments
    rangPctr=0;
    for(Iterator i=listeIndividu.iterator();i.hasNext();)
    {
      Individu ind = (Individu)i.next();
      ind.determinerPages2(rangPctr);
      rangPctr++;
    }
    return 0;
  } // determinerpages

  // Arrangement des champs lieu-dit dans l'ordre defini par semaLP
  // semaLP: symboles (chiffre de rang et caractere separateur)
  // texte source: ancien lieu-dit, nouveau en resultat
  private String arrangeLieu(String texte)
  {
    // Reorders the fields of a place according to semaLP. semaLP is read as pairs of a rank digit
    // and the separator that ends that field. Each field goes into the buffer named by its digit.
    // A non-digit or a 0 rank drops the field. For example, semaLP "2,1," with "Paris, France"
    // puts "Paris" in buffer 2 and "France" in buffer 1, and the result is "France\tParis".
    StringBuffer [] buff = new StringBuffer[10];
    boolean recherche=true;
    String semaLP = lesParametres.semaLP;
    char sema=' ', car;
    int lenSema = semaLP.length();
    int lenTexte = texte.length();
    int k = 0, i=0, numBuf=0;
    if (lenSema==0) return texte; // si pas de semaLP - laisser texte intact
    // creer un tableu de buffers
    for(i=0; i<buff.length; i++)
        buff[i] = new StringBuffer(lenTexte);
    // Les remplir
    for (i=0; i<lenTexte; i++)
    {
      car = texte.charAt(i);
      // lire le rang du champ suivant et son separateur
      if (recherche)
      {
        // Once semaLP is used up, the rest of the text is dropped.
        if (k>=lenSema) break; // vide restant
        sema=semaLP.charAt(k);
        if (Character.isDigit(sema))
        {
          // Only one digit is read, so ranks run from 1 to 9, which matches the ten buffers with
          // slot 0 unused.
          numBuf=Character.getNumericValue(sema);
          k++;
          if (k<lenSema) sema=semaLP.charAt(k);
        } else
          numBuf = 0;
        recherche=false;
      } // if recherche
      // The separator ends the current field, and the next character starts the reading of the
      // next rank/separator pair.
      if (car==sema && k<=lenSema) { k++; recherche=true;}
      else
      // Ajouter a buff[numBuf] si numBuf>0 et si caractere non initial vide
      if (numBuf>0 && numBuf<buff.length)
        if (car!=' ' || buff[numBuf].length()>0)
          buff[numBuf].append(car);
    } // for
    // Reconstituer le texte
    StringBuffer resul = new StringBuffer(lenTexte);
    // Fields come out in buffer order joined by tabs. Empty buffers before the first filled one
    // add no tab, and trailing tabs are removed by the trim.
    for(i=1; i<buff.length;i++)
    {
      if (resul.length()>0)
              resul.append('\t');
      resul.append(buff[i]);
    }
    return resul.toString().trim();
  } //arrangeLieu

  public void print()
  {
    Log.println("Contenu de la base:");
    Log.println("Nb individus="+nbIndividu);
    Log.println("Nb familles ="+nbFamille);
    Log.println("Nb notes    ="+nbNote);
    Log.println("Nb sources  ="+nbSource);
    Log.println("Max enfants ="+maxChil);
    Log.println("Max FamS    ="+maxFamS);
    Log.println("Max FamC    ="+maxFamC);
    Log.println("-----");
    printTousIndividus();
    Log.println("-----");
    printToutesFamilles();
    Log.println("-----");
    printToutesNotes();
    Log.println("-----");
    printToutesSources();
    Log.println("-----");
  }

  public void printTousIndividus()
  {
    // Before compute(), individuals print in insertion order; after it, they print in sorted
    // order.
    if (listeIndividu==null)
    {
      for (int i=0; i<nbIndividu; i++)
      if (individu[i]!=null)
        individu[i].print();
    }
    else {
      if (listeIndividu!=null) Log.println("listeIndividu pas nul");
      for(Iterator i=listeIndividu.iterator();i.hasNext();)
      {
        Individu ind = (Individu)i.next();
        ind.print();
      }
    }
  } // printTousIndividus()

  public void printToutesFamilles()
  {
    for (int i=0; i<nbFamille; i++)
    if (famille[i]!=null)
      famille[i].print();
  } // printTousFamilles

  public void printToutesNotes()
  {
    for (int i=0; i<nbNote; i++)
    if (note[i]!=null)
      note[i].print();
  } // printToutesNotes

  public void printToutesSources()
  {
    for (int i=0; i<nbSource; i++)
    if (source[i]!=null)
      source[i].print();
  } // printToutesSources

 public List getListeIndividu()
 {
   return listeIndividu;
 }
 
} // Base
