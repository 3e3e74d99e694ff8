import java.util.Hashtable;

/*
 * Cette classe d'objet enregistre les informations transmises par les tags d'une source
 *      (0... SOURce (identifiant) [10]    :@S4@ SOUR
 *      +1 ... TITLe (titre de la source) [10]   : (identifiant)
 *      +1 ... AUTHor (phrase designant l'auteur de la source) [12]    : 1    
 *      +1 ... PUBLication (phrase code indiquant la date et lieu de publication ou creation pour les sources non publiees) [11]  
 *      +1 ... TEXT (texte exact de l'acte etc) [ dans les Notes ]   
 *      +1 ... NOTE (note associee a l'enregistrement) [ dans les Notes ]    
 *      +1 ... ABBReviation (nom court utilise pour les references liees a cette source) [10]    
 * 
 */

class Source {
  
  static Base laBase;	// renvoi a l'objet principal contenant les infos de la base
  static Hashtable sourHash; // ce hashage contient un objet Source associe a chaque identifiant de SOUR
 
  // identifiant de la source
  String identifiant; 
     
  String  contenu; // chaine temporaire ( tout le contenu du SOURCE )
  Event   event;  // 1 evenement possible
  String listeNotes[];  // ce tag peut apparaitre plusieurs fois; 
  String auth;	// phrase designant l'auteur de la source 
  String abbr;
  String publ;
  String titl;
  String refn;
  String type;
  String texte;  // si besoin
  public int num; // la numero d'enregistrement
  static int numeroteur = 0;
  
  private Objet objet;
  static Objet curObjet = null;
  static Source curSourceObjet;

  
 
  /* *********************************************************************
   * toutes les fonctions
   * *********************************************************************
   */
  
  /* ************************************************
   * creer une instance 
   * ************************************************
   */
  public Source(String initIdentifiant) 
  {
    identifiant = initIdentifiant;
    numeroteur++;
    num = numeroteur;
    
    publ = null;
    abbr = null;
    texte = null;
    auth = null;
    contenu = null;
    titl = null;
    listeNotes = null;
    
  }
  
  /* ************************************************
   * pointer sur l'objet base le plus haut achient le stockage
   * au niveau racine
   * ************************************************
   */
  static public void setBase(Base leObjet) 
  {
    laBase = leObjet;
    numeroteur = 0;
  }
  
  /* ************************************************
   * activer le hashage des sources
   * ************************************************
   */
  static public Hashtable makeHashtable(int taille, float remp) 
  {
    sourHash = new Hashtable(taille,remp);
    return sourHash;
  }

  /* ************************************************
   * charger un bout du contenu du source
   * ************************************************
   */
  public void charge(String info)
  {
    if (info == null) return;
    if (info.length() == 0)return;
    if (contenu == null)
      contenu = info;
    else
      contenu = contenu.concat(info);  
    return;
  }
  
  /* ************************************************
   * charger un bout du contenu du texte
   * ************************************************
   */
  public void chargeTexte(String info)
  {
    if (info == null) return;
    if (info.length() == 0)return;
    if (texte == null)
      texte = info;
    else
      texte = texte.concat(info);  
    return;
  }
  
  /* ************************************************
   * charger un bout du contenu de titre
   * ************************************************
   */
  public void chargeTitre(String info)
  {
    if (info == null) return;
    if (info.length() == 0)return;
    if (titl == null)
      titl = info;
    else
      titl = titl.concat(info);  
    return;
  }
  
  
  /* ************************************************
   * charger un bout du contenu de refn
   * ************************************************
   */
  public void chargeRefn(String info)
  {
    if (info == null) return;
    if (info.length() == 0)return;
    if (refn == null)
      refn = info;
    else
      refn = refn.concat(info);  
    return;
  }
 
  /* ************************************************
   * charger un bout du contenu de type
   * ************************************************
   */
  public void chargeType(String info)
  {
    if (info == null) return;
    if (info.length() == 0)return;
    if (type == null)
      type = info;
    else
      type = type.concat(info);  
    return;
  }
 
  
  /* ************************************************
   * charger un bout du contenu de auth
   * ************************************************
   */
  public void chargeAuth(String info)
  {
    if (info == null) return;
    if (info.length() == 0)return;
    if (auth == null)
      auth = info;
    else
      auth = auth.concat(info);  
    return;
  }
  
  /* ************************************************
   * charger le tag abbr
   * ************************************************
   */
  public void chargeAbbr(String info)
  {
    if (info == null) return;
    if (info.length() == 0)return;
    if (abbr == null)
      abbr = info;
    return;
  }
  
  /* ************************************************
   * charger un bout du contenu de publ
   * ************************************************
   */
  public void chargePubl(String info)
  {
    if (info == null) return;
    if (info.length() == 0)return;
    if (publ == null)
      publ = info;
    else
      publ = publ.concat(info);
    return;
  }
  
  /* ************************************************
   * charger un nouvel element de notes
   * ************************************************
   */
  public void loadNote(String info)
  {
    // potentiellement, il peut y avoir plusieurs tags NOTE
    if (info == null || info.length()==0) return;
    // allouer si besoin est
    if (listeNotes == null)
    {
      listeNotes = new String[1];
      listeNotes[0] = info;
    }
    else
    {
      int n = listeNotes.length;
      String temp[] = new String[n + 1];
      int i;
      // recopier les anciennes valeurs
      for (i=0; i< n;i++)
        temp[i] = listeNotes[i];
      temp[n] = info;
      listeNotes = temp;
    }
    return;
  }
 
  /* ************************************************
   * nouveau objet genealogique
   * Un nouveau noeud est ajoute a la liste des Objets
   * ************************************************
   */
  public Objet newObjet ()
  {
	  // ajouter un element de liste chainee
	  if (objet == null)
	  {
		  objet = new Objet();
		  // utilise pour getObjet
		  curObjet = objet;
	  }
	  else
	  {
		  Objet temp = new Objet();
		  // ajouter a la liste
		  curObjet.setNextObjet(temp);
		  // passe au current
		  curObjet = temp;
	  }
	  return curObjet;
  }
  
  /* ************************************************
   * renvoyer les objets de la source
   * La methode repart au debut de la liste si la
   * demande concerne une autre source, ou apres la fin
   * Sinon elle passe au suivant
   * ************************************************
   */
  public Objet getObjet()
  {
	  if (this != curSourceObjet)
	  {
		  curSourceObjet = this;
		  curObjet = objet;
		  return objet;
	  }
	  if (curObjet == null)
	  {
		  return null;
	  }
	  curObjet = curObjet.getNextObjet();
	  // fin de liste : le parcours suivant repart au debut
	  if (curObjet == null) curSourceObjet = null;
	  return curObjet;
  }
  
  /* ************************************************
   * afficher le contenu de la source
   * ************************************************
   */
  public void print()
  {
    Event temp;
    
    if (this == null) return;
  
    if (identifiant!=null) Log.print(identifiant+" ");
    if (contenu!=null) Log.print(" c:"+contenu+" ");
    if (abbr!=null) Log.print(" ab."+abbr);
    if (auth!=null) Log.print(" au."+auth);
    if (publ!=null) Log.print(" pu."+publ);      
    
    // evenement et parametre eventuels
    temp = event;
    while (temp!=null)
    {
      Log.print(" e:"+temp.getContenu());
      if (temp.getDate()!=null) Log.print(" d."+temp.getDate());
      if (temp.getPlac()!=null) Log.print(" pl."+temp.getPlac());
      temp = temp.nextEvent;
    }
      
    //  Notes
    if (listeNotes != null)
    {
      int i;

      for (i=0; i<listeNotes.length;i++)
      {
        if (listeNotes[i]!=null)Log.print(" n."+listeNotes[i]);   
      }
    }
    
    Objet temp2;
    
	// afficher les eventuels objets
	temp2 = objet;
	while (temp2 != null)
	{
		temp2.print();
		temp2 = temp2.getNextObjet();
	}
    
    Log.println();
    
  }
  
}
