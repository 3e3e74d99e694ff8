/*
 * Collects the text pieces of one note and renders them as HTML. Each charge method appends to any
 * earlier value and ignores null or empty input. toTexte escapes each part and links to the page
 * of the referenced source through the shared Base set by setBase.
 */
import java.util.Hashtable;

class Note
{
	public int num;
	String identifiant;
	String contenu;
	String sour;
	String refn;
	String type;

	/**
	 * Shared table, replaced on each makeHashtable call.
	 */
	static Hashtable noteHash;
	static Base laBase;

	public Note(String initIdentifiant)
	{
		identifiant=initIdentifiant;
		type=null;refn=null;sour=null;contenu=null;
	}

	public static void setBase(Base b){
		laBase=b;
	}

	public static Hashtable makeHashtable(int taille,float remp)
	{
		noteHash= new Hashtable(taille,remp);
		return(noteHash);
	}

	public void charge(String contenu)
	{
		if(contenu==null) return;
		if(contenu.length()==0) return;
		if(this.contenu==null) this.contenu=contenu;
		else this.contenu=this.contenu.concat(contenu);
	}

	public void chargeRefn(String refn)
	{
		if(refn==null) return;
		if(refn.length()==0) return;
		if(this.refn==null) this.refn=refn;
		else this.refn=this.refn.concat(refn);
	}

	public void chargeType(String type)
	{
		if(type==null) return;
		if(type.length()==0) return;
		if(this.type==null) this.type=type;
		else this.type=this.type.concat(type);
	}
// indique si la note contient du texte
	boolean aDuTexte()
	{
		if(contenu!=null&&contenu.length()>0) return(true);
		if(sour!=null&&sour.length()>0) return(true);
		if(refn!=null&&refn.length()>0) return(true);
		if(type!=null&&type.length()>0) return(true);
		return(false);
	}

	public String toTexte()
	{
		String Ret="";
		if(refn!=null && refn.length()>0) Ret=Ret.concat("<u>"+Mess.hformat(66)+" "+echappeHtml(refn)+"</u>\n");
		if(type!=null && type.length()>0) Ret=Ret.concat("<i>"+echappeHtml(type)+"</i>\n");
		if(contenu!=null && contenu.length()>0) Ret=Ret.concat(echappeHtml(contenu)+"\n");
// lien vers la page contenant la source
		if(sour!=null && laBase.sourHash!=null){
			Source src=(Source)laBase.sourHash.get(sour);
			if(src!=null) {
				int numF=0;
				int elt=src.num;
				// Sources are spread over pages of sourceNbElt entries. With 100 per page, source
				// 250 links to sour2 at anchor 50. With no limit, every source is on sour0,
				// anchored by its number.
				if(laBase.lesParametres.sourceNbElt>0){
					numF=src.num/laBase.lesParametres.sourceNbElt;
					elt=src.num%laBase.lesParametres.sourceNbElt;
				}
				Ret=Ret.concat("<a href=\""+"sour"+Integer.toString(numF)+laBase.lesParametres.leSuffixeDesHtml+'#'+elt+"\""+'>'+Mess.hformat(63,Integer.toString(src.num))+"</a><BR>");
			}
		}

		if(Ret.length()>0)
			return Ret;
		else
			return ("");
	}

	/**
	 * Replaces the five HTML special characters with entities; s must not be null.
	 */
	private static String echappeHtml(String s)
	{
		StringBuffer sb=new StringBuffer(s.length());
		for(int i=0;i<s.length();i++){
			char c=s.charAt(i);
			switch(c){
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return(sb.toString());
	}

	public void print()
	{
		if(this==null) return;
		if(identifiant!=null) Log.print(identifiant+" ");
		if(contenu!=null) Log.print(contenu+" ");
		Log.println();
	}
}
