/*
 * Holds one event of a GEDCOM-style genealogy record. A loader fills it field by field through the
 * load and add methods, and callers read the values back either raw or converted for display.
 * Loading a date also parses it into a FahyCalendar by reading its words from the end, so the year
 * is found first, and republican dates are turned into Gregorian ones. Citations, objects and
 * associations are singly linked lists. Appending objects and associations, and walking any of the
 * three lists, rely on static cursors shared by every Event, so interleaving calls on two events
 * restarts or redirects them.
 */
import java.util.Calendar;
import java.util.StringTokenizer;

/**
 * Events chain through nextEvent. tagEvent holds the tag code given to the constructor and is only
 * read by print here.
 */
class Event extends ObjetGene implements TagDesc {

  public int num;
  
  @SuppressWarnings("unused")
  int utilise = 1;

  /**
   * checkExistence keeps an event that has a following Event, even when all its own fields are
   * empty.
   */
  Event nextEvent;

  /**
   * Free text of the event, built up by addContenu. checkExistence ignores it when it is blank or
   * just "Y".
   */
  String contenu;
  String type;
  int tagEvent;
  /**
   * Date text as loaded. computeCalendar shortens it when it starts with a calendar escape.
   */
  private String date;
  /**
   * Kept apart from date and only appended, after a space, by getDateConvertie in its
   * word-conversion form.
   */
  private String time;
  /**
   * Filled by computeCalendar. It stays null until a date with a readable year is loaded.
   */
  private FahyCalendar calendar;
  private String plac;
  private String age;
  private String ageHusb;
  private String ageWife;
  private String reli;
  private String caus;
  private String note;
  private String sour;
  /**
   * Head of the citation list linked by nextSourceCit. loadSourceCit appends at its tail.
   */
  private SourceCit sourceCit;
  /**
   * Head of the association list linked by nextAsso, built through newAsso and the static curAsso.
   */
  private Asso asso;
  private String famc;
  private String adopByWich;

  private static String staticDate = null;
  private static int staticJJ;
  private static int staticMM;
  private static int staticAAAA;

  /**
   * One cursor for all events. It is the tail used by newAsso and by the loadRela, loadGivn and
   * loadSurn calls, and also the walk position of getAsso.
   */
  static Asso curAsso = null;
  /**
   * Event whose associations getAsso is walking. A call on any other event restarts at that
   * event's head.
   */
  static Event curEvtAsso;
  
  /**
   * Head of the Objet list linked through setNextObjet and getNextObjet.
   */
  private Objet objet;
  /**
   * Shared tail for newObjet and walk position for getObjet, across all events.
   */
  static Objet curObjet = null;
  static Event curEventObjet;

  //============================================================================
  // 
  //============================================================================
  public Event(String contenu, int tagEvent) {

    this.contenu = contenu;
    this.tagEvent = tagEvent;
    calendar = null;
    nextEvent = null;
  }

  //============================================================================
  // retourne Event s'il a au moins un champ valide
  //============================================================================
  public Event checkExistence() {

    // contenu alone keeps the event only if its trimmed text is non-empty and not exactly "Y". For
    // example " Y " gives null unless another field is set.
    if (contenu != null)
        if ((contenu.trim().length() > 0) && (contenu.trim().compareTo("Y") != 0))
            return this;
     // time, the three ages, reli and caus are not tested, so an event holding only those is
     // reported absent.
     if (type != null)  return this;
     if (date != null)  return this;
     if (plac != null)  return this;
     if (note != null)  return this;
     if (sour != null)  return this;
     if (sourceCit != null)  return this;
     if (asso != null)  return this;
     if (objet != null) return this;
     if (famc != null)  return this;
     if (adopByWich != null) return this;
     if (nextEvent != null) return this;
    return null;
  }
  

  //============================================================================
  // CONTENU
  //============================================================================
  public String addContenu(String c) {

    // Pieces are joined with no separator: "ab" then "cd" gives "abcd".
    if (contenu == null)
      contenu = c;
    else
      contenu = contenu + c;
    return contenu;
  }

  public String getContenu() { return contenu; }

  //============================================================================
  // TYPE
  //============================================================================
  public void loadType(String t) {
    type = t;
  }

  //============================================================================
  // DATE
  //============================================================================
  public void loadDate(String d) {
    if (this == null)
      Log.println("Event loadDate/null:" + d);
    // d must be non-null, because computeCalendar trims it. If no year can be read, calendar keeps
    // its previous value, which is null on a fresh event.
    date = d;
    computeCalendar(date);
  }

  
  //============================================================================
  // TIME est transféré et reutilisé par getDateConvertie() !
  //============================================================================
  public void loadTime(String t) { 
	if (this == null)
	  Log.println("Event loadDate/null:" + t);
	else
      time = t;
  
  }
    
  //============================================================================
  // getDate
  //============================================================================
  public String getDate() {
      
    return date;
  }

  
  //============================================================================
  // getDateConvertie
  // avec false, ne retourne que l'année du calendrier;
  // sinon la date aux mots convertis, suivie de time s'il existe
  //============================================================================
  public String getDateConvertie(boolean anneeOnly) {
    
    StringBuffer sb;
    String mot;
    char ch;

    if (date == null) 
      return null;
    // With false, only the year number from calendar comes back, or null when the date gave no
    // calendar; the date words are not read.
    if (anneeOnly == false) {
      if (calendar == null)
        return null;
      return Integer.toString(calendar.get(Calendar.YEAR));
    }
    sb = new StringBuffer();
    // Digits and spaces are copied unchanged. Each maximal run of other characters goes to
    // Mess.getMotConverti and is replaced by its result, or dropped when that result is null. For
    // "12 ABC 1850" the output is "12 ", then the converted ABC, then " 1850".
    for (int i = 0; i < date.length(); i++) {
      ch = date.charAt(i);
      if (Character.isDigit(ch) || ch == ' ')
        sb.append(ch);
      else {
        mot = new StringBuffer().toString();
        while (true) {
          mot += ch;
          i++;
          if (i >= date.length())
            break;
          ch = date.charAt(i);
          if (Character.isDigit(ch) || ch == ' ')
            break;
        }  
        mot = Mess.getMotConverti(mot, true);
        if (mot != null)
          sb.append(mot);          
        // The inner loop leaves i on the digit or space that ended the run, so that character is
        // appended here and the for loop's i++ steps past it. At the end of the string there is
        // nothing to append.
        if (i < date.length())
          sb.append(ch);
      }
    }
    
    if (time != null && time.length() > 0) // concatène time si existe
    	sb.append(" " + time);
    return sb.toString();
  }
  
  //============================================================================
  // PLAC
  //============================================================================
  public void loadPlac(String p) {
    if (this == null)
      Log.println("Event loadPlac/null:" + p);
    else  
      plac = p;
  }

  public String getPlac() {

    return plac;
  }

  //============================================================================
  // PLAC sans les virgules de début et de fin, garde le milieu
  //============================================================================
  public String getPlacConvertie() {

    int deb, fin, l;
    
    if (plac == null) return null;
    
    // Leading commas move deb right and trailing ones move fin left, so ",,Paris,,France," keeps
    // "Paris,,France".
    l = plac.length();
    deb = 0;
    fin = l;
    
    // élimine avant
    for (int i = 0; i < l; i++) {
      if (plac.charAt(i) == ',')
        deb++;
      else
        break;
    }
    // élimine après
    for (int i = l-1; i >= 0; i--) {
      if (plac.charAt(i) == ',')
        fin--;
     else
       break;
    }
    // A string made only of commas ends here: for ",,," deb is 3 and fin is 0, so "" is returned.
    if (deb < 0 || fin > l  || deb > fin)
    	return "";
    
    StringBuffer s = new StringBuffer(plac.substring(deb, fin));
    // remplace la seconde virgule d'une double virgule par un espace
    l = s.length()-1;
    // Scanning from the end, each comma that follows another comma becomes a space. So
    // "Paris,,France" gives "Paris, France", and a run of three commas keeps only its first.
    for (int i = l; i > 0; i--) {
      if ((s.charAt(i) == ',') && (s.charAt(i-1) == ','))
    	  s.setCharAt(i, ' ');
    }
    	
    return new String(s);
  }
  
  //============================================================================
  // NOTE
  //============================================================================
  public void loadNote(String n) {
    note = n;
  }

  public String getNote() {

    return note;
  }

  //============================================================================
  // AGE
  //============================================================================
  public void loadAge(String a) {
    age = a;
  }

  public String getAge() {

    return age;
  }
  
  public String getAgeConverti() {
	  
    return getUneSorteDAgeConverti(age) ;
  }

  //============================================================================
  // conversion des mots d'un age : single age, husb et wife age
  //============================================================================
  private String getUneSorteDAgeConverti(String age) {
	    StringBuffer sb;
	    String mot;
	    char ch;
	    
	    if (age == null) 
	      return null;
	    // Same scan as the word branch of getDateConvertie, but each converted word gets a leading
	    // space. So "23y" becomes "23", a space, then the converted y. A word converted to null
	    // vanishes along with its space.
	    sb = new StringBuffer();
	    for (int i = 0; i < age.length(); i++) {
	      ch = age.charAt(i);
	      if (Character.isDigit(ch) || ch == ' ')
	        sb.append(ch);
	      else {
	        mot = new StringBuffer().toString();
	        while (true) {
	          mot += ch;
	          i++;
	          if (i >= age.length())
	            break;
	          ch = age.charAt(i);
	          if (Character.isDigit(ch) || ch == ' ')
	            break;
	        }  
	        mot = Mess.getMotConverti(mot, true);
	        if (mot != null)
	          sb.append(" " + mot);          
	        if (i < age.length())
	          sb.append(ch);
	      }
	    } 	    
	    return sb.toString();
  }
  
  //============================================================================
  // HUSB AGE
  //============================================================================
  public void loadHusbAge(String a) {
	    ageHusb = a;
	  }

	  public String getHusbAge() {

	    return ageHusb;
	  }
  
	  //============================================================================
	  // HUSB AGE CONVERTI
	  //============================================================================
	  public String getHusbAgeConverti() {
		  
		  return getUneSorteDAgeConverti(ageHusb);
	  }
	  
	  //============================================================================
	  // WIFE AGE
	  //============================================================================
	  public void loadWifeAge(String a) {
		  ageWife = a;
		  
	  }
	  
	  public String getWifeAge() {
		  
		  return ageWife;
	  }
  
	  //============================================================================
	  // WIFE AGE CONVERTI
	  //============================================================================
	  public String getWifeAgeConverti() {
		  
		  return getUneSorteDAgeConverti(ageWife);
	  }
  
  //============================================================================
  // RELI
  //============================================================================
  public void loadReli(String r) {
    reli = r;
  }

  public String getReli() {

    return reli;
  }

  //============================================================================
  // CAUS
  //============================================================================
  public void loadCaus(String c) {
    caus = c;
  }

  public String getCaus() {

    return caus;
  }

  //============================================================================
  // SOUR
  //============================================================================
  public void loadSour(String s) {
    sour = s;
  }

  //============================================================================
  // SOURCE CITATION
  //============================================================================
  public void loadSourceCit(SourceCit sc) {
   
    // sc must not be null, because its nextSourceCit is cleared. Clearing it drops any chain sc
    // already carried, so only sc itself is added.
    if (sourceCit == null) {
      sourceCit = sc;
      sourceCit.nextSourceCit = null;
    } else {
      SourceCit cur = sourceCit;
      SourceCit prev = sourceCit;
      // Walks to the last citation, so each append costs the length of the list.
      while (cur != null) {
        prev = cur;
        cur = prev.nextSourceCit;
      }
      prev.nextSourceCit = sc;
      prev.nextSourceCit.nextSourceCit = null;
    }
  }

  //============================================================================
  // getSourceCit
  //============================================================================
  static Event memoEvtGetSourceSuite = null;
  /**
   * Cursor shared by every event for both getSourceCit forms. memoEvtGetSourceSuite names the
   * event whose walk it belongs to and is set only by the no-argument form.
   */
  static SourceCit memoSourceCitGetSourceCit = null;
  
  public SourceCit getSourceCit() {

    // du premier
    if (this != memoEvtGetSourceSuite) {
      // The first call on an event, or any call after another event was asked, restarts at the
      // head. With three citations, calls one to three return c1, c2 and c3, then null.
      memoEvtGetSourceSuite = this;
      memoSourceCitGetSourceCit = sourceCit;
      return memoSourceCitGetSourceCit;

    // puis loop
    } else {
      // Past the end the cursor is null, so every further call on the same event returns null. The
      // walk restarts only after a call on another event, or after getSourceCit(true) resets the
      // cursor.
      if (memoSourceCitGetSourceCit != null) {
        memoSourceCitGetSourceCit = memoSourceCitGetSourceCit.nextSourceCit;
        return memoSourceCitGetSourceCit;
      } else
        return null;
    }
  }

  //============================================================================
  // parcours explicite : true pour la première citation, false pour la suivante
  //============================================================================
  public SourceCit getSourceCit(boolean debut) {
    
    // true resets the shared cursor to the head without changing memoEvtGetSourceSuite, so it also
    // repositions a walk made with getSourceCit().
    if (debut == true ) {
      memoSourceCitGetSourceCit = sourceCit;
      return sourceCit;
    }

    // false needs a non-null cursor, so call it only after a true call that returned a citation.
    // The cursor stays on the last citation, so repeated false calls at the end keep returning
    // null.
    SourceCit tmp = memoSourceCitGetSourceCit.nextSourceCit;
    if (tmp != null) {
      memoSourceCitGetSourceCit = memoSourceCitGetSourceCit.nextSourceCit;
    }
    return tmp;

  }

  //============================================================================
  // newObjet
  //============================================================================
  public Objet newObjet() {
    
   // Appending relies on curObjet being this event's last Objet. That holds only if no newObjet or
   // getObjet call on another event came in between, and curEventObjet is not updated here.
   if (objet == null) {
      objet = new Objet();
      curObjet = objet;
    } else {
      Objet o = new Objet();
      curObjet.setNextObjet(o);
      curObjet = o;
    }
    return curObjet;
  }

  //============================================================================
  // getObjet : le premier au premier appel pour cet Event, puis les suivants
  //============================================================================
  public Objet getObjet() {
    
  // The first call on an event gives its head. Later calls on the same event give the following
  // objects, then null; because newObjet moves the same cursor, creating objects during a walk
  // shifts the walk.
  if (this != curEventObjet) {
      curEventObjet = this;
      curObjet = objet;
      return objet;  
  }
  
  // After the end curObjet is null, so further calls return null until another event is asked.
  if (curObjet == null)
   return null;
  
    curObjet = curObjet.getNextObjet();
    return curObjet;
  }
  
  //============================================================================
  // FAMC
  //============================================================================
  public void loadFamc(String f) {
    famc = f;
  }

  public String getFamc() {
    return famc;
  }

  //============================================================================
  // ADOP
  //============================================================================
  public void loadAdopByWich(String y) {
    adopByWich = y;
  }

  public String getAdopByWich() {
    return adopByWich;
  }
  
  //============================================================================
  // newAsso
  //============================================================================
  public Asso newAsso(String str) {
    
    // A null str only clears curAsso, so the following loadRela, loadGivn and loadSurn calls are
    // ignored until the next newAsso.
    if (str == null) { 
      curAsso = null; 
      return null; 
    }
    
    if (asso == null) { 
      asso = new Asso(str);
      curAsso = asso;
    } else {
      // The new Asso is linked after curAsso, which must still be this event's last one. A getAsso
      // walk or work on another event in between moves it.
      curAsso.nextAsso = new Asso(str);
      curAsso = curAsso.nextAsso;
    }
    return curAsso;
  }
  
  //============================================================================
  // loadRela
  //============================================================================  
  public void loadRela(String str) {
  
    // Applies to whichever Asso curAsso points at: the one most recently made by newAsso or
    // reached by getAsso, on any event.
    if (curAsso != null)
      curAsso.loadRela(str);
  }
  
  //============================================================================
  // loadGivn
  //============================================================================  
  public void loadGivn(String str) {
    
    if (curAsso != null)
      curAsso.loadGivn(str);
  }
  
  //============================================================================
  // loadSurn
  //============================================================================  
  public void loadSurn(String str) {
    
    if (curAsso != null)
      curAsso.loadSurn(str);  
  }
  
  //============================================================================
  // getAssos
  //============================================================================
  @Override
  public Asso getAsso() {
    
    // The first call on an event returns its head, each next call on the same event returns the
    // following Asso, and after the last one null comes back.
    if (this != curEvtAsso) {
      curEvtAsso = this;
      curAsso = asso;
      return asso;  
    }
    
    if (curAsso == null)
      return null;
    
    curAsso = curAsso.nextAsso;
    return curAsso;
  }

  
  //============================================================================
  // CALENDAR
  // la date est lue à l'envers : année, puis mois, puis jour
  //============================================================================
  private void computeCalendar(String str) {

    // internal
    String tmp;
    int day, month, year;
    int avant, apres;
    StringTokenizer st;
    boolean republicain = false;

    // Trimming lets the prefix tests and the tokenizer ignore outer spaces. The field date is
    // replaced, trimmed and without its prefix, only when a prefix is found.
    str = str.trim();

    // Date républicaine ?
    if (str.startsWith("@#DFRENCH R@")) {
      // The 12-character French republican escape is cut from both str and the stored date, and
      // parsing then takes the republican branch below.
      republicain = true;
      date = str = str.substring(12);
    }
    
    if(str.startsWith("@#DJULIAN@")) {
    	// The 10-character Julian escape is only cut off; the rest is read like a Gregorian date.
    	date = str = str.substring(10);
    }

    // Reversing the whole string and then each token reads the words from last to first in their
    // normal spelling, so "5 X 1850" yields 1850, X, 5.
    tmp = new StringBuffer(str).reverse().toString();
    st = new StringTokenizer(tmp, " ");

    // 0 for day and year and -1 for month mean not found. These are the same markers FahyCalendar
    // uses for its flags.
    day = year = 0;
    month = -1;
    avant = apres = 0;

    // Tokens are taken from the end until one parses as a non-zero integer, so trailing words and
    // a year of 0 are skipped. With no such token the method returns and calendar keeps its
    // previous value.
    while (year == 0) {
      if (st.hasMoreTokens() == false)
        return;
      tmp = st.nextToken();
      tmp = new StringBuffer(tmp).reverse().toString();
      try {
        year = Integer.parseInt(tmp);
      } catch (NumberFormatException nfe) { 
        year = 0;
      }
    }

    while (month == -1 && st.hasMoreTokens()) {
      tmp = st.nextToken();
      tmp = new StringBuffer(tmp).reverse().toString();
      // The branch below treats an index under 12 as a Gregorian month and 12 to 24 as a
      // republican one. An index of -1 leaves month unset and the loop goes on, and 101 or 102
      // only set avant or apres.
      int mm = Mess.getNumMois(tmp) - 1;
      // avant (101) et après (102) ne sont pas des mois
      if (mm <= 25) 
    	  month = mm;
      if (mm == 101)
        avant = 1;
      if (mm == 102)
        apres = 1;
    }

    // The day is the first later token that parses as a non-zero integer. Tokens passed over on
    // the way may still carry the 101 or 102 markers.
    while (day == 0 && st.hasMoreTokens()) {
      tmp = st.nextToken();
      try {
        tmp = new StringBuffer(tmp).reverse().toString();
        day = Integer.parseInt(tmp);
      } catch (NumberFormatException nfe) { 
        day = 0; 
      }
      // Il peut y avoir avant après à la fin
      int mm = Mess.getNumMois(tmp) - 1;
      if (mm == 101)
        avant = 1;
      if (mm == 102)
        apres = 1;
    } 
    // puis peut rester avant après en fin de tk
    while (st.hasMoreTokens()) {
      tmp = st.nextToken();
      tmp = new StringBuffer(tmp).reverse().toString();
      // Il peut y avoir avant après à la fin
      int mm = Mess.getNumMois(tmp) - 1;
      if (mm == 101)
        avant = 1;
      if (mm == 102)
        apres = 1;
    }

    if (year == 0)
      return;

    // A non-republican date with a month from 0 to 11, or with none (-1), builds the calendar
    // directly. FahyCalendar's constructor reads the -1 and 0 markers to set its flags.
    if (month < 12 && republicain == false)
      calendar = new FahyCalendar(year, month, day);
    else
      // républicain : jours comptés depuis le 22 septembre 1792
    if (month < 25 || republicain == true) {
      // Days added to 22 September 1792 (month 8, as Calendar months start at 0) are (year - 1) *
      // 365 + year / 4 (the sextile years III, VII, XI before it), plus 30 per month past index
      // 12, plus the day minus one. Example: year 2, index 13, day 5 gives 365 + 0 + 30 + 4 = 399,
      // 26 October 1793.
      int jours = (year-1) * 365 + (year / 4);
      // A republican date whose month is unset or below 12 adds no month days.
      if (month >= 12 && month < 25)
	       jours += (month - 12) * 30;   
      // With no day this subtracts one. Year 1 with neither month nor day gives -1, which is 21
      // September 1792, and its day and month are then not kept.
      jours += day - 1;
	    calendar = new FahyCalendar(1792, 8, 22);
	    calendar.add(Calendar.DAY_OF_MONTH, jours);
      // refait avec les marqueurs de Gregorien pour que jjSet et mmSet disent ce que la date donnait
      calendar = new FahyCalendar(calendar.get(Calendar.YEAR), month == -1 ? -1 : calendar.get(Calendar.MONTH),
        day == 0 ? 0 : calendar.get(Calendar.DAY_OF_MONTH));
      // Marks the result so callers can tell it came from a republican date.
      calendar.setRepublicain(true);
    }

    // sans jour, sera affiché juste l'année, ou le mois et l'année s'il y a un mois
    if (day == 0)
      calendar.clear(Calendar.DAY_OF_MONTH);

    // s'il n'y a pas de mois
    if (month == -1)
      calendar.clear(Calendar.MONTH);

    // l'objet calendar contient de plus des flags before after
    if (avant == 1)
      calendar.setBefore(true);
    else if (apres == 1)
      calendar.setAfter(true);
  }

  //============================================================================
  // getCalendar
  //============================================================================
  public FahyCalendar getCalendar() {

    return calendar;
  }
  
  //============================================================================
  // public void print()
  //============================================================================
  public void print() {
    
    // Writes one line of labelled fields through Log.print, each only if set, then lets each
    // attached Objet print itself.
    Log.print("tagEvent=" + Integer.toString(tagEvent));
    if (date != null) Log.print(" d:" + date); 
    if (plac != null) Log.print(" p:" + plac); 
    if (note != null) Log.print(" n:" + note); 
    if (sour != null) Log.print(" s:" + sour); 
    if (sourceCit != null) Log.print(" sc:" + sourceCit.print()); 
    for (Objet o = objet; o != null; o = o.getNextObjet())
      o.print();
  }

} // Event
