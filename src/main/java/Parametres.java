/*
 * Holds the program's settings: the input file, output naming and layout, colours, feature
 * switches and per-page counts. The constructor fills in defaults, among them the main page title
 * from Mess message 1 and a pivot year of the current year minus 100, then builds the
 * initial-letter table. setGedcomNom also derives the output directory from the file name when
 * none is set yet.
 */
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Calendar;
import java.util.StringTokenizer;

/**
 * No serialVersionUID is declared, so adding, removing or retyping fields changes the computed
 * one, and saved instances of the older shape no longer deserialize.
 */
class Parametres implements Serializable
{
	String version;
	Rectangle position;
	String leFichierGedcom;
	private String leGedcomNom;	// nom du fichier Gedcom
	boolean espaceConc=false;
	boolean deleteEmptyEvent=true;
	String leSuffixeDesHtml;
	String dirHtml=null;
	String indexNom;
	String titrePagePrincipale;
	String userName;
	String userAddress1;
	String userAddress2;
	String userAddress3;
	String userAddress4;
	String userAddress5;
	String userPhone;
	String userEMail;
	String userPages;
	int leNbFamilleParData;
	int leNbIndividuParIndex;
	int leNbLieuxParPage=0;
	String couleurFond="ffffff";
	String couleurTexte="000000";
	String couleurLien="0000ff";
	String couleurLienSuivi="ff0000";
	String couleurMale="ccffff";
	String couleurFemelle="ffccff";
	String couleurSansSexe="c0c0c0";
	String couleurParent="ffff00";
	String couleurEnfants="caffe4";
	String couleurMariage="caffe4";
	String couleurTableLieu1="ffffff";
	String couleurTableLieu2="ffff00";
	String homePageImage=null;
	String backGroundImage=null;
	String leSeparateurDesNoms=", ";
	boolean booNamePrioritaire=true;
	boolean booDatesSurIndex;
	boolean booSexe;
	boolean booTopText=false;
	boolean booBottomText=false;
	boolean booTopTextHP=false;
	boolean booBottomTextHP=false;
	boolean booCustomColor=false;
	boolean booBlockquote=false;
	int numPlaceGeneration=3;
	String semaLP="";
	boolean booRefn=true;
	boolean booOccu=true;
	boolean booNick=true;
	boolean booDivorce=true;
	boolean booResi=true;
	boolean booEmiImmi=true;
	boolean booReli=true;
	/**
	 * The NbElt counts are entries per output page; Note.toTexte divides a source number by
	 * sourceNbElt to choose its page.
	 */
	boolean booNote=true;int noteNbLig;int noteNbCar;int noteNbElt;
	boolean booSource=true;int sourceNbElt;
	boolean booSourceCit=false;int sourceCitNbLig;int sourceCitNbCar;int sourceCitNbElt;
	boolean booAsso=true;
	boolean booObjet=true;int objNbElt=5;boolean booObjetPrim=false;
	boolean booEvenType=true;
	boolean booSosa;boolean booSosaAvecImplexe;boolean booSosaAbo=true;
	boolean booAlliesAsc=false;boolean booAlliesDes=false;
	String Sosa_1="";
	int nbSosa;
	int nbCousins;
	int nbAlliesAscendants;
	int nbAlliesDescendants;
	char[] initialeValeur;
	boolean[] initialeUtile;
	String[] lieuxDActes;
	boolean lieuxExacts=false;
	int decoupeActes=0;
	int actesParPage=0;
	int affichageSosa;
	int affichageNonSosa;
	int anneePivot;
	boolean booConjointVivant;
	boolean booDcd;
	boolean booPda=false;
	
	/**
	 * Mess must already be constructed, since hformat reads its static table here.
	 */
	Parametres() {
		position=new Rectangle(50,50,910,600);
		leFichierGedcom=null;
		leGedcomNom=null;
		indexNom="index";
		titrePagePrincipale=Mess.hformat(1);
		leSuffixeDesHtml=".html";
		leNbFamilleParData=50;
		leNbIndividuParIndex=200;
		leNbLieuxParPage=0;
		booTopText=false;
		booBottomText=false;
		booTopTextHP=false;
		booBottomTextHP=false;
		leSeparateurDesNoms=", ";
		booCustomColor=false;
		booBlockquote=false;
		booDatesSurIndex=true;
		booSexe=false;
		booPda=false;
		noteNbElt=100;
		sourceNbElt=100;
		sourceCitNbElt=100;
		objNbElt=5;
		booObjetPrim=false;
		anneePivot=Calendar.getInstance().get(Calendar.YEAR)-100;
		initInitiales();
	}

	void afficherTout()
	{
		Log.println("Liste des paramètres");
		Log.println("Fichier Gedcom : "+leFichierGedcom);
		Log.println("suffixe des Html : "+leSuffixeDesHtml);
		Log.println("Nb familles/fichier: "+leNbFamilleParData);
	}

	public void setGedcom(String fichier){
		leFichierGedcom=new String(fichier);
	}

	/**
	 * The directory becomes the text before the first dot; for example, a.b.c gives a. A name made
	 * only of dots gives html. An existing dirHtml is kept.
	 */
	public void setGedcomNom(String nom)
	{
// supprime l'extension si elle est donnée pour construire le répertoire des pages Html		
		leGedcomNom=nom;
		StringTokenizer tokenizer = new StringTokenizer(nom,".");
		if(dirHtml==null){
			if(tokenizer.hasMoreTokens()) dirHtml=tokenizer.nextToken();
			else dirHtml="html";
		}
	}

	public String getGedcom(){
		return leFichierGedcom;
	}

	public String getGedcomNom(){
		return leGedcomNom;
	}

	/**
	 * Builds 32 slots, all marked unused: A to Z at 0 to 25, five accented capitals at 26 to 30
	 * and a space at 31.
	 */
	public void initInitiales()
	{
		int nIni=32;
		initialeUtile=new boolean[nIni];
		initialeValeur=new char[nIni];
		for(int i=0;i<nIni;i++){
			initialeUtile[i]=false;
			if(i<26) initialeValeur[i]=(char)('A'+i);
		}
		initialeValeur[26]='Ä';
		initialeValeur[27]='Æ';
		initialeValeur[28]='Ö';
		initialeValeur[29]='Ø';
		initialeValeur[30]='Å';
		initialeValeur[nIni-1]=' ';
	}

	/**
	 * Drops the last character of s and checks that version starts with the rest, so s 3.1x
	 * matches version 3.12. s must be non-empty and version must be set.
	 */
	public boolean isVersionOK(String s){
		s=s.substring(0,s.length()-1);
		return(version.startsWith(s));
	}
}
