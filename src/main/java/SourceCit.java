import java.util.Hashtable;

/*
 * l'objet de cette classe implemente le citation de sources par les evenements
 *      +1 ... SOURce (identifiant de la referencee fait plus haut) [10] :  @S2@
 *      +2 ... EVENt (ce qui est arrive etc) [10]  : MARRiage   
 *      +3 ... ROLE (le role que l'individu a tenu dans cet evenement) [10]  : HUSBand
 *      +2 ... PAGE (l'endroit dans la source ou l'information peut etre trouvee) [11] : p.5
 *      +2 ... DATA : 
 *      	... TEXT (texte exact de l'acte etc) [ dans les Notes ]  : 
 * 
 */

class SourceCit {

  static Base laBase;	// renvoi a l'objet principal contenant les infos de la base
  static Hashtable sourCitHash; // hashage des citations de sources


  static int numeroteur = 0;
  int num = numeroteur;

  String identifiant;
  String sour;
  String  contenu; // chaine temporaire ( tout le contenu du SOURCE )
  String  event;  // 1 evenement possible
  String  role;
  String  texte;  // si besoin
  String  page;  // la page ou localiser la citation
  String  quay;
  String listeNotes[];
  
  private Objet objet;
  static Objet curObjet = null;
  static SourceCit curSourceCitObjet;
  SourceCit nextSourceCit;


  /* *********************************************************************
   * toutes les fonctions
   * *********************************************************************
   */

  /* ************************************************
   * creer une instance 
   * ************************************************
   */
  SourceCit(String id)
  {  
    numeroteur++;
    identifiant = id;
    texte = null;
    role = null;
    event = null;
    contenu = null;
    sour = null;
    nextSourceCit = null;
    
  }

  /* ************************************************
   * pointer sur l'objet base le plus haut achient le stockage
   * au niveau racine
   * ************************************************
   */
  static public void setBase(Base leObjet) 
  {
    laBase = leObjet;
  }
  /* ************************************************
   * repondre vrai si la source a quelque chose a presenter comme texte affichable
   * ************************************************   
   */
  boolean aDuTexte()
  {

    // en premier : son identifiant
    if (identifiant!=null && identifiant.length()>0)return true;
    // ensuite : on lui cherche une source...
    if (sour!=null)return true;
    // a defaut, il lui faut quelque chose : une note ou autre...
    if (contenu!=null && contenu.length()>0)return true;
    if (event!=null && event.length()>0)return true;
    if (role  !=null && role.length()>0)return true;
    if (page  !=null && page.length()>0)return true;
    if (texte != null && texte.length()>0)return true;
    // rien a afficher
    return false;
  }

  /*
   * ************************************************************************
   * renvoyer la representation en html 
   * ************************************************************************
   */
  public String toTexte()
  {
    String rendu;
    
    // preparer le rendu
    rendu = "";
    
    if (event != null && event.length() > 0)
      rendu = rendu.concat("<i>"+Mess.hformat(70)	// Evenement
    		  			+ "</i> " 
    		  			+ Mess.convertPhrase(event) 
    		  			+ "\n");
    
    if (role!=null && role.length()>0)
    {
    	String temp = Mess.convertPhrase(role);	// enlever les parentheses si besoin
    	if (temp.length()>1 && temp.charAt(0)=='(' && temp.charAt(temp.length()-1)==')')temp = temp.substring(1,temp.length()-1);
      rendu = rendu.concat("<i>"+Mess.hformat(71)	// Role
                              + "</i> " 
                              + temp
                              + " "
                              );
    }
   
    if (texte != null && texte.length()>0)
      rendu = rendu.concat(texte+"\n");
    
    if (contenu != null && contenu.length()>0)
      rendu = rendu.concat(contenu+"\n");
    
    if (page != null && page.length()>0)
      rendu = rendu.concat("<i>"+Mess.hformat(72)	// Page
    		  				+ "</i> " 
    		  				+ page 
    		  				+ "\n"
    		  				);  
     
    // localiser la source reelle
    if (identifiant != null && laBase.sourHash != null)
    {
      Source temp = (Source) laBase.sourHash.get(identifiant);
      if (temp != null)
      {
        
        // calculer la page associee a la source
        int lePage = 0;
        int laNum  = temp.num;
        
        if (laBase.lesParametres.sourceNbElt>0)
        {
          lePage = temp.num / laBase.lesParametres.sourceNbElt;
          laNum  = temp.num % laBase.lesParametres.sourceNbElt;
        }

        // lien vers la source
        rendu = rendu.concat("<a href=\"sour"
                             +Integer.toString(lePage)
                             +laBase.lesParametres.leSuffixeDesHtml
                             +'#'
                             +laNum
                             +'"'
                             +'>'
                             +Mess.hformat(63					// Source N°
                                           ,Integer.toString(temp.num))
                             +"</a><BR>"
                             );
      }
    }
    
    // les notes
    if (listeNotes != null && laBase.noteHash != null)
    {
    	for (int i=0;i<listeNotes.length;i++)
    	{
    		String temp = listeNotes[i];
    		if (temp != null && temp.length() > 0)
    		{
				Note laNote = (Note) laBase.noteHash.get(temp);
				if (laNote != null && laNote.aDuTexte())
				{
					rendu = rendu.concat(laNote.toTexte());
				}
    		}
    	}
    }
    if (rendu.length()>0)return rendu;
    return "";
  }  
 
  /* ************************************************
   * charger un morceau du contenu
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
   * charger un morceau du page
   * ************************************************
   */
  public void chargePage(String info)
  {
    if (info == null) return;
    if (info.length() == 0)return;
    if (page== null)
      page = info;
    else
      page = page.concat(info);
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
  * chargeQuay
  * ************************************************
  */
 public void chargeQuay(String info)
 {
   if (info == null) return;
   if (info.length() == 0)return;
   if (quay == null)
     quay = info;
   return;
 }    
  
  public void chargeTexte( String info ) {
	if (info == null) return;
    if (info.length() == 0)	return;
    
    if (texte == null)	texte = info;
    else    	texte = texte.concat(info);
	return;
}

private String getId(String in)
  {   
    // chaine de la forme "@@" = erreur
    // chaine de la forme "@"  = erreur
    // chaine de la forme "@xxxxxx" =>"xxxxxx" id
    int l = in.length();
    
    if (l<2 || in.charAt(0)!='@')	return	null;
    if (in.charAt(1)=='@')			return	null;
    
    int i;
    for (i=2;i<l;i++)
    {
      if (in.charAt(i)=='@')	return	in.substring(1, i);
    }
    
    return null;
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
   * renvoyer les objets de la citation
   * La methode repart au debut de la liste si la
   * demande concerne une autre citation
   * Sinon elle passe au suivant
   * ************************************************
   */
  public Objet getObjet()
  {
	  if (this != curSourceCitObjet)
	  {
		  curSourceCitObjet = this;
		  curObjet = objet;
		  return objet;
	  }
	  if (curObjet == null)
	  {
		  return null;
	  }
	  curObjet = curObjet.getNextObjet();
	  return curObjet;
  }
  
  /* ************************************************
   * afficher le contenu
   * ************************************************
   */
  public String print()
  {
    String rendu = Integer.toString(num)+" i:"+identifiant+","; 
   if (event != null)
      if (event.length()>0)rendu = rendu.concat(" e:"+event+",");  
    if (role!= null)
      if (role.length()>0)rendu = rendu.concat(" r:"+role+",");  
    if (page != null)
      if (page.length()>0)rendu = rendu.concat(" p:"+page+","); 
    if (texte != null)
        if (texte.length()>0)rendu = rendu.concat(" t"+texte+","); 
    if (contenu != null)
      if (contenu.length()>0)rendu = rendu.concat(" c:"+contenu);  
    return rendu;
  }
 
 
}
