/**
 * Holds one object's format, title, file, note and date, plus a primary flag and a link to another
 * Objet, so entries form a singly linked chain through setNextObjet and getNextObjet. loadNote
 * appends to any earlier note, while the other loaders overwrite. setPrim sets the flag only for a
 * trimmed Y in either case. numFic and nbDansPage start at -1.
 */
class Objet
{
	private String format;
	private String title;
	private String note;
	private String file;
	private String date=null;
	private boolean booPrim;
	private Objet nextObjet;
	int numFic;
	int nbDansPage;
	Objet()
	{
		file=null;
		note=null;
		title=null;
		format=null;
		nextObjet=null;
		nbDansPage=-1;
		numFic=-1;
		booPrim=false;
	}
	void loadFormat(String texte){
		format=texte;
	}
	void loadTitle(String texte){
		title=texte;
	}
	void loadFile(String texte){
		file=texte;
	}
	void loadNote(String texte){
		if(note==null) 
			note=texte;
		else
			note=note.concat(texte);
	}
	void loadDate(String texte){
		date=texte;
	}
	void setNextObjet(Objet o){
		nextObjet=o;
	}
	void setPrim(String p){
		if(p.trim().compareToIgnoreCase("Y")==0) booPrim=true;
		else booPrim=false;
	}
	String getFormat(){
		return(format);
	}
	String getTitle(){
		return(title);
	}
	String getFile(){
		return(file);
	}
	String getNote(){
		return(note);
	}
	String getDate(){
		return(date);
	}
	boolean getPrim(){
		return(booPrim);
	}
	Objet getNextObjet(){
		return(nextObjet);
	}
	
	public void print()
	{
		Log.print(" o=");
		if(format!=null)Log.print(" f:"+format);
		if(title!=null)Log.print(" t:"+title);
		if(note!=null)Log.print(" n:"+note);
		if(file!=null)Log.print(" fi:"+file);
		Log.println(" ");
	}
}
