/*
 * Loads numbered text tables from four files of '#'-separated lines into static arrays, and
 * formats messages from them. The constructor reads each file twice. analyse finds the highest
 * line number so the array can be sized, then charge fills the array. Both read lines through
 * decode, which parses one line into instance fields using the cursor it shares with decoupe. All
 * lookups are static, so a Mess must be constructed before any of them is called.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

class Mess {
	// tableau indexé directement par le numéro des messages (le message 
	// d'erreur 12 a son texte associé placé dans tableaux[12]). 
	// La place 0 est libre
	public static String[] mi=null;
	public static String[] mh=null;
	/**
	 * mmE, mmS and mmN are parallel arrays: for line number i of the third file, they hold its
	 * second field, its third field and its fourth (numeric) field.
	 */
	public static String[] mmE=null;
	public static String[] mmS=null;
	public static int[] mmN=null;
	/**
	 * Prefixes from the fourth file; getNomPourTri tries them in index order.
	 */
	public static String[] mp=null;
	/**
	 * Per-line results of decode; charge reads them right after each decode call.
	 */
	private String contenu;
	private String contenu2;
	private int numero;
	private int nCorr;
	// position courante de décodage dans la ligne
	private static int idecoupe=0;
	//
	//
	public Mess(String iformat,String hformat,String mots,String prefixes){
		// Each array gets a length of the highest number plus one, so the index equals the line
		// number. A file that cannot be opened gives 0, hence length 1 and no load. A read error
		// gives -1, hence length 0.
		int nfin=analyse(iformat);
		mi=new String[nfin+1];
		nfin=analyse(hformat);
		mh=new String[nfin+1];
		nfin=analyse(mots);
		mmE= new String[nfin+1];
		mmS= new String[nfin+1];
		mmN= new int[nfin+1];
		nfin=analyse(prefixes);
		mp= new String[nfin+1];
		if(mi!=null && mi.length>1){
			charge(mi,null,null,iformat);
		}
		if(mh!=null && mh.length>1){
			charge(mh,null,null,hformat);
		}
		if(mmE!=null && mmS!=null && mmE.length>1){
			charge(mmE,mmS,mmN,mots);
		}
		if(mp!=null && mp.length>1){
			charge(mp,null,null,prefixes);
		}
	}
	
	/**
	 * Returns the highest line number, 0 if the file has none or cannot be opened, and -1 on a
	 * read error. A line whose first field is not an integer counts as 0.
	 */
	private int analyse(String nomFic){
		FileReader fich=null;
		try {
			fich = new FileReader(new File(nomFic));
		}
		catch (IOException e){
			Log.println("Erreur ouverture "+nomFic);
			return(0);
		}
		BufferedReader bis= new BufferedReader(fich);
		String laLigne;
		int pos=0;
		while (true){
			try{  
				laLigne=bis.readLine();
			}catch(IOException e){
				Log.println("Erreur lecture"+nomFic);
				try{bis.close();} catch (IOException e2) {Log.println("Erreur fermeture"+nomFic);}
				return(-1);
			}
			if (laLigne==null) break;
			decode(laLigne);
			if (numero>pos) pos=numero;
		}
		try{bis.close();} catch (IOException e) {Log.println("Erreur fermeture"+nomFic);}
		return(pos);
	}

	/**
	 * Stores each line under its number. The third field goes to tableau2 and the fourth to mmN
	 * only when those arrays are given, as for the word file.
	 */
	private void charge(String[] tableau,String[] tableau2,int[] tableau3,String nomFic){
		FileReader fich=null;
		try {
			fich = new FileReader(new File(nomFic));
		}
		catch (IOException e){
			Log.println("Erreur ouverture "+nomFic);
			return;
		}
		BufferedReader bis= new BufferedReader(fich);
		String laLigne;
		while (true){
			try{  
				laLigne=bis.readLine();
			}catch(IOException e){
				Log.println("Erreur lecture"+nomFic);
				try{bis.close();} catch (IOException e2) {Log.println("Erreur fermeture"+nomFic);}
				return;
			}
			if (laLigne==null) break;
			decode(laLigne);
			// A number of 0 (missing or unparsable) is skipped. Only the first line with a given
			// number is kept, so later duplicates are ignored.
			if(numero>0 && numero <=tableau.length && tableau[numero]==null){
				tableau[numero]=new String(contenu);
				if(tableau2!=null && contenu2!=null) tableau2[numero]=new String(contenu2);
				if(tableau3!=null) mmN[numero]=nCorr;
			}
		}
		try{bis.close();} catch (IOException e) {Log.println("Erreur fermeture"+nomFic);}
		return;
	}

	/**
	 * Parses number#text#text2#number: for example, 5#abc#xyz#3 gives numero 5, contenu abc,
	 * contenu2 xyz and nCorr 3. Missing fields come back empty, so the numbers default to 0.
	 */
	private void decode(String laLigne){
		String num;
		initdecoupe();
		numero=0;
		contenu="";
		num=decoupe(laLigne);
		try{
			numero=Integer.parseInt(num);
		} catch (NumberFormatException e){
			numero=0;
		}
		contenu=decoupe(laLigne);
		contenu2=decoupe(laLigne);
		num=decoupe(laLigne);
		try{
			nCorr=Integer.parseInt(num);
		} catch (NumberFormatException e){
			nCorr=0;
		}
	}

	private void initdecoupe(){
		idecoupe=0;
	}

	/**
	 * Returns the next field starting at the shared position idecoupe and moves past the
	 * separator. At the end of the line it returns an empty string. Example: a/#b#c yields a#b,
	 * then c.
	 */
	private String decoupe(String laLigne){
		int n=laLigne.length();
		StringBuffer mot=new StringBuffer(n);
		if(idecoupe>=n)
			return(mot.toString());
		boolean booPrec=false;
		// les champs sont séparés par "#" ; la séquence "/#" place un "#" dans le champ
		while(idecoupe<n){
			char car=laLigne.charAt(idecoupe);
			// fin du champ courant
			if(car=='#'&&!booPrec){
				idecoupe++;
				return(mot.toString());
			}
			// "#" précédé de "/" : le "/" est retiré et le "#" conservé
			if(car=='#'&&booPrec){
				mot.deleteCharAt(mot.length()-1);
			}
			mot.append(car);
			if(car=='/') booPrec=true;
			else booPrec=false;
			idecoupe++;
		}
		return(mot.toString());
	}

	/**
	 * Linear search, case-insensitive when booMaj is set. Returns the third field of the first
	 * match, or the word itself when nothing matches.
	 */
	public static String getMotConverti(String mot,boolean booMaj){
// si pas de mots de conversion
		if(mmE==null || mmS==null) return(mot);
		for (int i=0;i<mmE.length;i++){
			String leMot=mmE[i];
			if(leMot==null) continue;
			if(booMaj){
				if(mot.compareToIgnoreCase(leMot)==0) return(mmS[i]);
			} else {
				if(mot.compareTo(leMot)==0) return(mmS[i]);
			}
		}
		return(mot);
	}

	public static String convertPhrase(String phrase)
	{
		String Corr="";
		// With returnDelims set to true, each space is a token of its own, so spacing is kept
		// while each word is replaced case-sensitively.
		StringTokenizer st = new StringTokenizer(phrase," ",true);
		while(st.hasMoreTokens()){
			String mot=st.nextToken();
			Corr=Corr.concat(getMotConverti(mot,false));
		}
		return(Corr);
	}

	/**
	 * Returns the fourth field of the first entry matching mo, ignoring case, or 0 when there is
	 * no match.
	 */
	public static int getNumMois(String mo)
	{
		if(mmE==null || mmS==null) return(0);
		for (int i=0;i<mmE.length;i++){
			String m=mmE[i];
			if(m==null) continue;
			if(mo.compareToIgnoreCase(m)==0) return(mmN[i]);
		}
		return(0);
	}
	
	public static String getNomPourTri(String nom)
	{
// si pas de prefixes de tri
		if(mp==null || nom==null) return(nom);
		int leng=nom.length();
		if(leng==0)return(nom);
		for (int i=0;i<mp.length;i++){
			String pref=mp[i];
			if(pref==null) continue;
			int l=mp[i].length();
			// Strips only the first matching prefix, and only if text remains: with prefix ab, abc
			// gives c, but ab stays ab.
			if(leng>l && nom.startsWith(mp[i])) return (nom.substring(l));
		}
		return(nom);
	}
	
	/**
	 * mi must have been filled by a constructor first. For a bad number or an empty slot, the call
	 * is logged and the non-null arguments are returned, each followed by a space. Otherwise %d (a
	 * single digit) becomes mess[d]; a missing or null argument yields nothing, % before any other
	 * character outputs that character, and a final % is kept. Example: %0 of %1 with {3, 5} gives
	 * 3 of 5.
	 */
	public static String iformat(final int nMsg,final String[] mess){
		if (nMsg<1||nMsg>mi.length-1||mi[nMsg]==null){
			String st="";
			if(mess!=null){
				for(int i=0;i<mess.length;i++){
					if(mess[i]!=null)st=st.concat(mess[i]).concat(" ");
				}
			}
			Log.println("appel iformat invalide: nMsg="+Integer.toString(nMsg));
			return(st);
		}
		// Without arguments, the template is returned with its placeholders untouched.
		if(mess==null) return(mi[nMsg]);
		else {
			StringBuffer sb=new StringBuffer(mi[nMsg].length()*2);
			int i=0;
			while(i<mi[nMsg].length()){
				char curCar=mi[nMsg].charAt(i);
				if(curCar=='%'&&i!=mi[nMsg].length()-1){
					char car=mi[nMsg].charAt(++i);
					if(Character.isDigit(car)){
						int c=Character.digit(car,10);
						if(c>=0&&c<mess.length&&mess[c]!=null){
							sb.append(mess[c]);
						}
					} else {
						sb.append(car);
					}
				} else {
					sb.append(curCar);
				}
				i++;
			}
			return(sb.toString());
		}
	}
	public static String iformat(int nMsg){
		// The cast selects the array overload, so no substitution takes place.
		return(iformat(nMsg,(String[])null));
	}
	public static String iformat(int nMsg,String mess){
		return(iformat(nMsg,new String[]{mess}));
	}
	public static String iformat(int nMsg,int mess){
		return(iformat(nMsg,new String[]{Integer.toString(mess)}));
	}
	public static String iformat(int nMsg,String mess0,String mess1){
		return(iformat(nMsg,new String[]{mess0,mess1}));
	}
	public static String iformat(int nMsg,int mess0,int mess1){
		return(iformat(nMsg,new String[]{Integer.toString(mess0),Integer.toString(mess1)}));
	}
	public static String iformat(int nMsg,int mess0,String mess1){
		return(iformat(nMsg,new String[]{Integer.toString(mess0),mess1}));
	}
	public static String iformat(int nMsg,String mess0,int mess1){
		return(iformat(nMsg,new String[]{mess0,Integer.toString(mess1)}));
	}
	public static String iformat(int nMsg,String mess0,String mess1,String mess2){
		return(iformat(nMsg,new String[]{mess0,mess1,mess2}));	}

	/**
	 * Same rules as iformat, applied to mh.
	 */
	public static String hformat(int nMsg,String[] mess){
		if (nMsg<1 || nMsg>mh.length-1 || mh[nMsg]==null){
			String st="";
			if(mess!=null){
				for(int i=0; i<mess.length; i++){
					if(mess[i]!=null)st=st.concat(mess[i]).concat(" ");
				}
			}
			Log.println("appel hformat invalide: nMsg="+Integer.toString(nMsg));
			return(st);
		}
		if(mess==null) return(mh[nMsg]);
		else {
			StringBuffer sb=new StringBuffer(mh[nMsg].length()*2);
			int i=0;
			while(i<mh[nMsg].length()){
				char curCar=mh[nMsg].charAt(i);
				if(curCar=='%'&&i!=mh[nMsg].length()-1){
					char car=mh[nMsg].charAt(++i);
					if(Character.isDigit(car)){
						int c=Character.digit(car,10);
						if(c>=0&&c<mess.length&&mess[c]!=null){
							sb.append(mess[c]);
						}
					} else {
						sb.append(car);
					}
				} else {
					sb.append(curCar);
				}
				i++;
			}
			return(sb.toString());
		}
	}
	public static String hformat(int nMsg){
		return(hformat(nMsg,(String[])null));
	}
	public static String hformat(int nMsg,String mess){
		return(hformat(nMsg,new String[]{mess}));
	}
	public static String hformat(int nMsg,char mess){
		return(hformat(nMsg,new String[]{String.valueOf(mess)}));
	}
	public static String hformat(int nMsg,int mess){
		return(hformat(nMsg,new String[]{Integer.toString(mess)}));
	}
	public static String hformat(int nMsg,String mess0,String mess1){
		return(hformat(nMsg,new String[]{mess0,mess1}));
	}
	public static String hformat(int nMsg,String mess0,String mess1,String mess2){
		return(hformat(nMsg,new String[]{mess0,mess1,mess2}));
	}
	public static String hformat(int nMsg,int mess0,String mess1,String mess2){
		return(hformat(nMsg,new String[]{Integer.toString(mess0),mess1,mess2}));
	}
	public static String hformat(int nMsg,int mess0,int mess1,int mess2){
		return(hformat(nMsg,new String[]{Integer.toString(mess0),Integer.toString(mess1),Integer.toString(mess2)}));
	}

	/**
	 * Logs the three word columns and the prefixes, skipping empty slots.
	 */
	public void print(){
		if(mmE!=null) {
			Log.println("mmE:"+Integer.toString(mmE.length));
			for (int i=0;i<mmE.length;i++){
				if(mmE[i]==null) continue;
				Log.println(Integer.toString(i)+"-"+mmE[i]+"-"+mmS[i]+"-"+Integer.toString(mmN[i]));
			}
		}
		if(mp!=null) {
			Log.println("mp:"+Integer.toString(mp.length));
			for (int i=0;i<mp.length;i++){
				if(mp[i]==null) continue;
				Log.println(Integer.toString(i)+"-"+mp[i]+"-");
			}
		}
	}
}
