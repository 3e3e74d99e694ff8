import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class Gedcom implements TypeAsso, TagDesc, TypeChar
{
	int numItem;
	
	/**
	 * These fields are static, so all Gedcom instances share the open file, the current structures
	 * and the counters, and only one file can be processed at a time.
	 */
	static InputStreamReader in;
	static FileInputStream inS;
	static BufferedReader fichierGedcom;
	static java.io.BufferedInputStream fichierGedcomS;
	static String leNom;
	static int nbIndi, nbFam, nbSour, nbNote, nbSourceCit;
	static int orgChar;
	static int orgCharLecture;
	static Individu curIndividu;
	static Famille curFamille;
	static Note curNote;
	static Source curSource;
	static Event curEvent;
	/**
	 * Set by HUSB and WIFE lines under the open event to route the next AGE line, and
	 * cleared when that event closes.
	 */
	static boolean curEventHusbAge = false;
	static boolean curEventWifeAge = false;
	static Asso curAsso;
	static SourceCit curSourceCit;
	static Objet curObjet;
	static int curNoteLevel, curSourceLevel, curSourceCitLevel, curEventLevel, curAssoLevel, 
			   curObjetLevel;
	/**
	 * numNoteFictive numbers generated note ids and is never reset here.
	 */
	static int numNoteFictive = 0, numSourceFictive = 0;
	static int numTotalRec = 0;

	/**
	 * Both arrays cover levels 0 to 8.
	 */
	boolean newLevel[] = new boolean[9];
	int ligneStatus[] = new int[9];
	
	int numRec = 0, maxChil = 0, maxFamS = 0, maxFamC = 0;
	
	public Gedcom(String fn)
	{
		// The file is opened and closed at once, so that one that can't be opened is logged here.
		// analyse and charge each open it again.
		leNom = fn;
		if (ouverture()) fermeture();
	}
	
	private boolean ouverture()
	{
		// The reader kind is fixed when the file is opened. analyse changes orgChar while the file
		// is still open, and lecture and fermeture must keep using the stream that was actually
		// opened. The new value only takes effect at the next ouverture, in charge.
		orgCharLecture = orgChar;
		// orgChar IBMPC reads raw bytes, each byte becoming one char from 0 to 255. Any other value
		// reads through a reader decoding ISO-8859-1, which also makes each byte one char whatever
		// the platform default charset, as anselToText expects.
		if (orgChar == IBMPC)
		{
			try 
			{
				inS = new FileInputStream(new File(leNom));
		    	fichierGedcomS = new BufferedInputStream(inS);
			}
			catch (IOException ex)
			{
				Log.println (Mess.iformat (69));
				return false;
			}
		}
		else
		{
			try 
			{
				in = new InputStreamReader(new FileInputStream(new File(leNom)), "ISO-8859-1");
			}
			catch (IOException ex)
			{
				Log.println (Mess.iformat (69));
				return false;
			}
			fichierGedcom = new BufferedReader(in);
		}
		return true;
	}
	
	/**
	 * Closes the stream chosen by orgCharLecture, which can differ from orgChar after analyse. A
	 * close failure is only logged.
	 */
	private void fermeture()
	{
		if (orgCharLecture == IBMPC)
		{
			try
			{
				fichierGedcomS.close();
			}
			catch (IOException ex)
			{
				Log.println (Mess.iformat (70));
			}
		}
		else
		{
			try
			{
				fichierGedcom.close();
			}
			catch (IOException ex)
			{
				Log.println (Mess.iformat (70));
			}
		}
	}
	
	private String lecture()
	{
		// Returns the next line without its line end, null at end of file, or "BAD" after a read
		// error; callers compare against "BAD" to detect the failure.
		StringBuffer sb;
		int c;
		sb = new StringBuffer();
		
		if (orgCharLecture == IBMPC)
		{
			for (;;)
			{
				try
				{
		     		c = fichierGedcomS.read();
				}
				catch (IOException ex)
				{
					Log.println (Mess.iformat (71));
					return "BAD";
				}
				if (c == -1) break;
				// CR and LF both end a line, and while the buffer is empty they are skipped, so
				// CRLF pairs and blank lines never yield an empty string. Text left at end of file
				// is returned as a last line, and the following call returns null.
				if (c == 10 || c == 13)
				{
					if (sb.length() != 0) break;
				}
				else
				{
					sb.append ((char)c);
				}
			}
			if (sb.length() == 0) return null; 
			return sb.toString();
		}
		else
		{
			try
			{
				// This branch returns empty lines as "", unlike the byte branch.
				return fichierGedcom.readLine();
			}
			catch (IOException ex)
			{
				Log.println (Mess.iformat (71));
				return "BAD";
			}
		}
	}
	

	/* ----------------------------------------------------
	'               analyse du fichier Gedcom
	'	efface, compte les individus et les familles
	------------------------------------------------------- */
	public int analyse ()
	{
		// Returns 1 when the file can't be opened or no HEAD line is found, -1 on a read error,
		// and 0 at end of file or at a level-0 TRLR line. The lines read by postobegin are
		// included in the counts.
		String pTxt;
		int pTag;
		int nbChil, nbFamC, nbFamS;
		
		// These three count within the current level-0 record only. At every level-0 line and at
		// end of file they are folded into maxChil, maxFamS and maxFamC and reset, which is why
		// both places repeat the same comparisons. Example: FAM records holding 3, then 5, then
		// 2 CHIL lines leave maxChil at 5.
		nbChil = nbFamC = nbFamS = 0; 
		
		/* remettre les compteurs a zero ....*/
		numItem = nbSourceCit = nbNote = nbSour = nbFam = nbIndi = numTotalRec = numRec = 0;
		if (!ouverture())
		{
			return 1;
		}
		
		if (postobegin() != 0)
		{
			fermeture();
			return 1;
		}

		// tag de l'enregistrement de niveau 0 en cours
		pTag = HEAD;
		for (;;)
		{
			// lecture sequentielle des lignes du fichier
			// pour compter les enregistrements
			pTxt = lecture();
			if (pTxt == null)
			{
				numTotalRec = numRec;
				if (nbChil > maxChil) maxChil = nbChil;
				if (nbFamS > maxFamS) maxFamS = nbFamS;
				if (nbFamC > maxFamC) maxFamC = nbFamC;
				fermeture();
				return 0;
			}
			if (pTxt.compareTo ("BAD") == 0)
			{
				fermeture();
				return -1;
			}
			// numItem adds the raw length before charset conversion, and numRec numbers every line
			// from the start of the file.
			numItem += pTxt.length();
			numRec++;
			
			pTxt = toText (pTxt);
			LigneDec decEnr = new LigneDec (pTxt, numRec);
			// il faut determiner le jeu de caracteres dans l'enregistrement de debut
			if (pTag == HEAD && decEnr.tag == CHAR)
			{
				// pTag stays HEAD until the first level-0 line after the HEAD line, so only CHAR
				// lines inside that first record set orgChar. toText uses the new value from the
				// next line on, while lecture keeps the stream opened with the old one.
				orgChar = decEnr.getChar();
				Log.println("orgChar=" + orgChar);
			}
			
			// NOTE lines are counted at every level, not only as level-0 records.
			if (decEnr.tag == TagDesc.NOTE)
			{
				nbNote++;
			}
			if (decEnr.level > 0 && decEnr.tag == TagDesc.SOUR)
			{
				// citation de source
				nbSourceCit++;
			}
			if (decEnr.level == 0)
			{
				if (nbChil > maxChil) maxChil = nbChil;
				nbChil = 0;
				
				if (nbFamS > maxFamS) maxFamS = nbFamS;
				nbFamS = 0;
				if (nbFamC > maxFamC) maxFamC = nbFamC;
				nbFamC = 0;
				pTag = decEnr.tag;
				// A level-0 TRLR line ends the scan, and lines after it are never read. The
				// per-record counts were already folded in just above.
				if (decEnr.tag == TRLR)
				{
					numTotalRec = numRec;
					fermeture();
					return 0;
				}
				else
				if (decEnr.tag == TagDesc.INDI)
				{
					nbIndi++;
				}
				if (decEnr.tag == TagDesc.FAM) nbFam++;
			}
			if (decEnr.level > 0)
			{
			}
			if (pTag == TagDesc.INDI)
			{
				if (decEnr.tag == FAMS)
				{
					nbFamS++;
				}
				if (decEnr.tag == FAMC)
				{
					nbFamC++;
				}
			}
			if (pTag == TagDesc.FAM)
			{
				if (decEnr.tag == CHIL)
				{
					nbChil++;
				}
			}
			// This counts every line inside a level-0 SOUR record, its opening line included, so
			// it is a line count rather than a record count.
			if (pTag == TagDesc.SOUR)
			{
				nbSour++;
			}
		}
	}

	/**
	 * Skips lines until one whose tag is HEAD and returns 0 there, or returns -1 at end of file or on
	 * a read error. These lines are counted in numItem and numRec but not passed through toText.
	 */
	private int postobegin()
	{
		String pTxt;
		
		for (;;)
		{
			pTxt = lecture();
			if (pTxt == null) return -1;
			if (pTxt.compareTo ("BAD") == 0)
			{
				return -1;
			}
			if (pTxt == null)
			{
				return 1;
			}
			numItem += pTxt.length();
			numRec++;

			LigneDec decEnr = new LigneDec (pTxt, numRec);
			if (decEnr.tag == HEAD)
			{
				return 0;
			}
		}
	}

	/**
	 * Chargement du fichier Gedcom
	 * @return un code erreur 0: ok, -1:erreur
	 */
	public int charge (Base base)
	{
		// Returns 0 at end of file or at a level-0 TRLR line, and -1 when the file can't be
		// opened, no HEAD line is found, or a read fails.
		String pTxt, id;
		int i;
		int numChil = 0, numFamC = 0, numFamS = 0;
		// These buffers are sized from the per-record maxima found by analyse, so analyse must run
		// on the same file first. With zero sizes, every FAMC and FAMS line is logged and
		// dropped by the capacity checks further down.
		String tbIdFamC[] = new String[maxFamC]; 
		String tbFamC[] = new String[maxFamC];
		String tbIdFamS[] = new String[maxFamS]; 
		Individu zeIndividu = null;
		Famille zeFamille = null;
		Note zeNote = null;
		Source zeSource = null;

		// numRec restarts so that line numbers in the log match those counted from the start of
		// the file.
		numRec = 0;
		// ouverture du fichier
		if (!ouverture()) return -1;
		
		Log.println (Mess.iformat (72));
		if (postobegin() != 0)
		{
			fermeture();
			return -1;
		}
		
		// postobegin has already consumed the HEAD line, so the lines after it belong to the HEAD
		// record until the next level-0 line. The ligneStatus[0] == HEAD checks below rely on this.
		ligneStatus[0] = HEAD;
		for (;;)
		{
			// newLevel marks the levels opened by the current line. Only newLevel[0] is read, to
			// tell a record's opening line from its sub-lines.
			for (i = 0; i < newLevel.length; i++) newLevel[i] = false;
			pTxt = lecture();
			if (pTxt == null)
			{
				// Without a trailer line, the pending ids of the last individual are loaded here.
				if (numFamC > 0)
				{
					zeIndividu.loadFamC (tbIdFamC, numFamC);
					zeIndividu.loadFamCPedi (tbFamC, numFamC);
				}
				if (numFamS > 0) zeIndividu.loadFamS (tbIdFamS, numFamS);
				fermeture();
				return 0;
			}
			if (pTxt.compareTo ("BAD") == 0)
			{
				fermeture();
				return -1;
			}
			numRec++;
			pTxt = toText (pTxt);
			
			/**
			 *	I - Identifiant d'un enregistrement 
			 */
			LigneDec decEnr = new LigneDec (pTxt, numRec);
			
			if (decEnr.level == 0)
			{
				newLevel[0] = true;
				// ligneStatus[k] keeps the tag of the latest line seen at level k, and resetStatus
				// sets every deeper slot to -1, so ligneStatus[level - 1] always names the parent
				// of the current line. Example: after lines at levels 0, 1, 2 with tags INDI, BAPM,
				// DATE, the array holds INDI, BAPM, DATE, -1, -1 and so on.
				resetStatus (0);
				ligneStatus[0] = decEnr.tag;
			}
			// Levels 9 and above are not recorded in ligneStatus.
			if (decEnr.level > 0 && decEnr.level < ligneStatus.length)
			{
				resetStatus (decEnr.level);
				ligneStatus[decEnr.level] = decEnr.tag;
				newLevel[decEnr.level] = true;
			}
			
			// fermer les structures dont le niveau est atteint
			if (zeNote != null && decEnr.level <= curNoteLevel)
			{
				// A structure stays open only while lines are deeper than the line that opened it.
				// A sibling or shallower line closes it here, before the dispatch below, so the
				// new line can't be attached to it. Closing also trims the accumulated text.
				if (zeNote.contenu != null) zeNote.contenu = zeNote.contenu.trim();
				zeNote = null;
			}
			if (zeSource != null && decEnr.level <= curSourceLevel)
			{
				if (zeSource.contenu != null) zeSource.contenu = zeSource.contenu.trim();
				if (zeSource.texte != null) zeSource.texte = zeSource.texte.trim();
				zeSource = null;
			}
			if (curSourceCit != null && decEnr.level <= curSourceCitLevel)
			{
				if (curSourceCit.contenu != null) 
					curSourceCit.contenu = curSourceCit.contenu.trim();
				curSourceCit = null;
			}
			if (curEvent != null && decEnr.level <= curEventLevel)
			{
				if (curEvent.contenu != null) curEvent.contenu = curEvent.contenu.trim();
				curEvent = null;
				// The age selectors belong to the closed event and must not carry over to the next
				// one.
				curEventHusbAge = curEventWifeAge = false;
			}
			if (curAsso != null && decEnr.level <= curAssoLevel)
			{
				curAsso = null;
			}
			if (curObjet != null && decEnr.level <= curObjetLevel)
			{
				curObjet = null;
			}

			// A line LigneDec couldn't parse arrives with level -1, which is at or above every
			// open level, so it has already closed all open structures above without updating
			// ligneStatus.
			if (decEnr == null || decEnr.level == -1 || decEnr.tag == BAD)
			{
				Log.println (Mess.iformat (74, numRec, pTxt));
				continue;
			}
			
			/*
			 * -------------------------------------------------
			 *'    F - charger la structure de l'enregistrement
			 * -------------------------------------------------
			 */
			
			if (newLevel[0])
			{
				/*
				'   nouvel enregistrement de niveau 0 : on charge les références des id
				'	mémorisées dans les tableaux, puis réinitialise les compteurs
				*/
				if (numChil > 0)
				{
					numChil = 0;
				}
				// Pending FAMC and FAMS ids belong to the previous individual and must be
				// handed over before createIndi replaces zeIndividu. tbFamC is read index for
				// index alongside tbIdFamC.
				if (numFamC > 0)
				{
					zeIndividu.loadFamC (tbIdFamC, numFamC);
					zeIndividu.loadFamCPedi (tbFamC, numFamC);
					numFamC = 0;
				}
				if (numFamS > 0)
				{
					zeIndividu.loadFamS (tbIdFamS, numFamS);
					numFamS = 0;
				}
				// The trailer line ends the load once the last record is closed and its ids loaded.
				if (decEnr.tag == TRLR)
				{
					fermeture();
					return 0;
				}
			}
			
			if (decEnr.tag == TagDesc.INDI && newLevel[0])
			{
				zeIndividu = createIndi (base, decEnr, pTxt);
				if (zeIndividu == null)
				{
					// resetStatus(0) puts -1 in ligneStatus[0], so the sub-lines of a refused
					// record match none of the checks on the record tag.
					resetStatus (0);
					continue;
				}
				else
				{
					continue;
				}
			}
			if (decEnr.tag == TagDesc.FAM && newLevel[0])
			{
				zeFamille = createFam (base, decEnr, pTxt);
				if (zeFamille == null)
				{
					resetStatus (0);
					continue;
				}
				else
				{
					continue;
				}
			}
			if (decEnr.tag == TagDesc.NOTE && newLevel[0])
			{
				zeNote = createNote (base, decEnr, pTxt);
				if (zeNote == null)
				{
					resetStatus (0);
					continue;
				}
				else
				{
					continue;
				}
			}
			if (decEnr.tag == TagDesc.SOUR && newLevel[0])
			{
				zeSource = createSour (base, decEnr, pTxt);
				if (zeSource == null)
				{
					resetStatus (0);
					continue;
				}
				else
				{
					continue;
				}
			}

			if (decEnr.level == 0)
			{
				// Other level-0 tags have no handler here. Their sub-lines still go through the
				// dispatch with that tag in ligneStatus[0].
				Log.println ("tag interdit au niveau 0 : " + pTxt);
				continue;
			}

			if (decEnr.tag == ABBR && decEnr.level >= 1 &&
				ligneStatus[decEnr.level - 1] == TagDesc.SOUR &&
				zeSource != null)
			{
				zeSource.chargeAbbr (decEnr.contenu);
				continue;
			}				
			
			if (decEnr.tag == ADOP && decEnr.level >= 1)
			{
				if (ligneStatus[decEnr.level - 1] == TagDesc.INDI)
				{
					// Directly under an individual, ADOP opens an event. Under FAMC under ADOP in
					// an individual record, the content goes to loadAdopByWich on getAdop()
					// instead.
					curEvent = zeIndividu.createEvent (decEnr.contenu, ADOP);
					curEventLevel = decEnr.level;
					continue;
				}
				if (ligneStatus[0] == TagDesc.INDI && decEnr.level >= 2 &&
					ligneStatus[decEnr.level - 1] == FAMC &&
					ligneStatus[decEnr.level - 2] == ADOP && zeIndividu != null &&
					zeIndividu.getAdop() != null)
				{
					zeIndividu.getAdop().loadAdopByWich (decEnr.contenu);
					continue;
				}
			}

			if (decEnr.tag == ADDR && (ligneStatus[0] == HEAD || ligneStatus[0] == TagDesc.INDI))
			{
				continue;
			}

			// An AGE line directly under the open event sets its age. One level further down it
			// sets the husband's or wife's age, chosen by the last HUSB or WIFE line under
			// that event.
			if (decEnr.tag == AGE)
			{
				if (decEnr.level - 1 == curEventLevel && curEvent != null)
				{
					curEvent.loadAge (decEnr.contenu);
					continue;
				}
				if (decEnr.level - 2 == curEventLevel && curEvent != null)
				{
					if (curEventHusbAge)
					{
						curEvent.loadHusbAge (decEnr.contenu);
					}
					if (curEventWifeAge)
					{
						curEvent.loadWifeAge (decEnr.contenu);
					}
					continue;
				}
			}

			if (decEnr.tag == ASSO)
			{
				int assoType = INCONNU;
				if (decEnr.level - 1 == curEventLevel && curEvent != null)
				{
					curAssoLevel = decEnr.level;
					if (decEnr.getId() != null)
					{
						// Under an open event the association hangs on the event. Its mirror on
						// the target is built with type TypeAsso.INDI inside INDI records and
						// type TypeAsso.FAM otherwise.
						curAsso = curEvent.newAsso (decEnr.getId());
						if (ligneStatus[0] == TagDesc.INDI)
						{
							creerAssoInverse (base, TypeAsso.INDI, pTxt, decEnr.getId(), curAsso, curEvent, zeIndividu, null);
							continue;
						}
						creerAssoInverse (base, TypeAsso.FAM, pTxt, decEnr.getId(), curAsso, curEvent, null, zeFamille);
					}
					continue;
				}
				if (ligneStatus[0] == TagDesc.INDI && decEnr.level == 1)
				{
					if (zeIndividu != null)
					{
						curAsso = zeIndividu.newAsso (decEnr.getId());
						curAssoLevel = decEnr.level;
						if (decEnr.getId() != null)
						{
							creerAssoInverse (base, TypeAsso.INDI, pTxt, decEnr.getId(), curAsso, curEvent, zeIndividu, null);
						}
					}
					continue;
				}
				if (ligneStatus[0] == TagDesc.FAM && decEnr.level == 1)
				{
					if (zeFamille != null)
					{
						curAsso = zeFamille.newAsso (decEnr.getId());
						curAssoLevel = decEnr.level;
						if (decEnr.getId() != null)
						{
							creerAssoInverse (base, TypeAsso.FAM, pTxt, decEnr.getId(), curAsso, curEvent, null, zeFamille);
						}
					}
					continue;
				}
			}

			if (decEnr.tag == AUTH && decEnr.level >= 1 &&
				ligneStatus[decEnr.level - 1] == TagDesc.SOUR &&
				zeSource != null)
			{
				zeSource.chargeAuth (decEnr.contenu);
				continue;
			}				
			
			if ((decEnr.tag == BAPM || decEnr.tag == CHR) && ligneStatus[0] == TagDesc.INDI && zeIndividu != null)
			{
				// BAPM and CHR both open an event recorded with code BAPM.
				curEvent = zeIndividu.createEvent (decEnr.contenu, BAPM);
				curEventLevel = decEnr.level;
				continue;
			}
			if (decEnr.tag == BIRT && ligneStatus[0] == TagDesc.INDI)
			{
				curEvent = zeIndividu.createEvent (decEnr.contenu, BIRT);
				curEventLevel = decEnr.level;
				continue;
			}
			if (decEnr.tag == BURI && ligneStatus[0] == TagDesc.INDI)
			{
				curEvent = zeIndividu.createEvent (decEnr.contenu, BURI);
				curEventLevel = decEnr.level;								
				continue;
			}
			if (decEnr.tag == CAUS && curEvent != null)
			{
				curEvent.loadCaus (decEnr.contenu);
				continue;
			}
			
			if (decEnr.tag == CENS)
			{
				if (ligneStatus[0] == TagDesc.INDI)
				{
					curEvent = zeIndividu.createEvent (decEnr.contenu, CENS);
					curEventLevel = decEnr.level;								
					continue;
				}
				if (ligneStatus[0] == TagDesc.FAM)
				{
					// In family records the event is whatever loadComponent returns for the line's
					// id.
					curEvent = zeFamille.loadComponent (decEnr.getId(), decEnr.tag);
					curEventLevel = decEnr.level;								
					continue;
				}
			}

			// CHAN lines are skipped everywhere. CHAR lines are skipped in the HEAD record, where
			// analyse already read the charset.
			if (decEnr.tag == CHAN || (decEnr.tag == CHAR && ligneStatus[0] == HEAD))
			{
				continue;
			}
			
			if (decEnr.tag == CONF && ligneStatus[0] == TagDesc.INDI)
			{
				curEvent = zeIndividu.createEvent (decEnr.contenu, CONF);
				curEventLevel = decEnr.level;								
				continue;
			}
			
			if (decEnr.tag == CONC && decEnr.level > 0)
			{
				// CONC lines continue their parent's text with no separator, or with one space
				// when espaceConc is set; CONT lines below do the same after a newline. The
				// first matching branch takes the text, so when both a source and a citation are
				// open under a SOUR parent, the source gets it.
				String sep = "";
				if (base.lesParametres.espaceConc) sep = " ";
				if (zeNote != null && ligneStatus[decEnr.level - 1] == TagDesc.NOTE)
				{
					zeNote.charge (sep + decEnr.contenu);
					continue;
				}
				if (ligneStatus[decEnr.level - 1] == DSCR && curEvent != null)
				{
					curEvent.addContenu (sep + decEnr.contenu);
					continue;
				}
				if (decEnr.level > 1 && zeSource != null && 
					ligneStatus[decEnr.level - 1] == TEXT && 
					ligneStatus[decEnr.level - 2] == TagDesc.SOUR)
				{
					zeSource.chargeTexte (sep + decEnr.contenu);
					continue;
				}
				if (decEnr.level > 1 && zeSource != null && 
					ligneStatus[decEnr.level - 1] == TITL && 
					ligneStatus[decEnr.level - 2] == TagDesc.SOUR)
				{
					zeSource.chargeTitre (sep + decEnr.contenu);
					continue;
				}
				if (decEnr.level > 1 && zeSource != null && 
					ligneStatus[decEnr.level - 1] == PUBL && 
					ligneStatus[decEnr.level - 2] == TagDesc.SOUR)
				{
					zeSource.chargePubl (sep + decEnr.contenu);
					continue;
				}
				if (decEnr.level > 1 && curSourceCit != null && 
					ligneStatus[decEnr.level - 1] == TEXT && 
					ligneStatus[decEnr.level - 2] == TagDesc.SOUR)
				{
					curSourceCit.chargeTexte (sep + decEnr.contenu);
					continue;
				}
				if (zeSource != null && ligneStatus[decEnr.level - 1] == TagDesc.SOUR)
				{
					zeSource.charge (sep + decEnr.contenu);
					continue;
				}
				if (curSourceCit != null && ligneStatus[decEnr.level - 1] == TagDesc.SOUR)
				{
					curSourceCit.charge (sep + decEnr.contenu);
					continue;
				}
				if (decEnr.level >= 3 && ligneStatus[decEnr.level - 1] == TEXT && 
					ligneStatus[decEnr.level - 2] == DATA &&
					ligneStatus[decEnr.level - 3] == TagDesc.SOUR && curSourceCit != null)
				{
					curSourceCit.chargeTexte (decEnr.contenu);
					continue;
				}
				if (decEnr.level >= 3 && ligneStatus[decEnr.level - 1] == PAGE && 
					ligneStatus[decEnr.level - 2] == TagDesc.SOUR && curSourceCit != null)
				{
					curSourceCit.chargePage (decEnr.contenu);
					continue;
				}
			}	
			if (decEnr.tag == CONT && decEnr.level > 0)
			{
				if (zeNote != null && ligneStatus[decEnr.level - 1] == TagDesc.NOTE)
				{
					zeNote.charge ('\n' + decEnr.contenu);
					continue;
				}
				if (ligneStatus[decEnr.level - 1] == DSCR && curEvent != null)
				{
					curEvent.addContenu ('\n' + decEnr.contenu);
					continue;
				}
				if (decEnr.level > 1 && zeSource != null && 
					ligneStatus[decEnr.level - 1] == TEXT && 
					ligneStatus[decEnr.level - 2] == TagDesc.SOUR)
				{
					zeSource.chargeTexte ('\n' + decEnr.contenu);
					continue;
				}
				if (decEnr.level > 1 && zeSource != null && 
					ligneStatus[decEnr.level - 1] == TITL && 
					ligneStatus[decEnr.level - 2] == TagDesc.SOUR)
				{
					zeSource.chargeTitre ('\n' + decEnr.contenu);
					continue;
				}
				if (decEnr.level > 1 && zeSource != null && 
					ligneStatus[decEnr.level - 1] == PUBL && 
					ligneStatus[decEnr.level - 2] == TagDesc.SOUR)
				{
					zeSource.chargePubl ('\n' + decEnr.contenu);
					continue;
				}
				if (decEnr.level > 1 && curSourceCit != null && 
					ligneStatus[decEnr.level - 1] == TEXT && 
					ligneStatus[decEnr.level - 2] == TagDesc.SOUR)
				{
					curSourceCit.chargeTexte ('\n' + decEnr.contenu);
					continue;
				}
				if (zeSource != null && ligneStatus[decEnr.level - 1] == TagDesc.SOUR)
				{
					zeSource.charge ('\n' + decEnr.contenu);
					continue;
				}
				if (curSourceCit != null && ligneStatus[decEnr.level - 1] == TagDesc.SOUR)
				{
					curSourceCit.charge ('\n' + decEnr.contenu);
					continue;
				}
				if (decEnr.level >= 3 && ligneStatus[decEnr.level - 1] == TEXT && 
					ligneStatus[decEnr.level - 2] == DATA &&
					ligneStatus[decEnr.level - 3] == TagDesc.SOUR && curSourceCit != null)
				{
					curSourceCit.chargeTexte ('\n' + decEnr.contenu);
					continue;
				}
				if (decEnr.level >= 3 && ligneStatus[decEnr.level - 1] == PAGE && 
					ligneStatus[decEnr.level - 2] == TagDesc.SOUR && curSourceCit != null)
				{
					curSourceCit.chargePage ('\n' + decEnr.contenu);
					continue;
				}
			}	
			if (decEnr.tag == CORP && ligneStatus[0] == HEAD)
			{
				continue;
			}
			if (decEnr.tag == CREM && ligneStatus[0] == TagDesc.INDI)
			{
				curEvent = zeIndividu.createEvent (decEnr.contenu, CREM);
				curEventLevel = decEnr.level;								
				continue;
			}
			if (decEnr.tag == DATA && decEnr.level > 0 && ligneStatus[decEnr.level - 1] == TagDesc.SOUR)
			{
				continue;
			}
			if (decEnr.tag == DATE)
			{
				if (decEnr.level > 0 && ligneStatus[decEnr.level - 1] == CHAN)
				{
					continue;
				}
				if (decEnr.level > 0 && ligneStatus[decEnr.level - 1] == TagDesc.OBJE)
				{
					if (curObjet != null) curObjet.loadDate (decEnr.contenu);
					continue;
				}
				if (decEnr.level > 0 && ligneStatus[decEnr.level - 1] == TagDesc.SOUR)
				{
					continue;
				}
				if (curEvent != null)
				{
					curEvent.loadDate (decEnr.contenu);
					continue;
				}
			}
			if (decEnr.tag == _DATE && decEnr.level > 0 && ligneStatus[decEnr.level - 1] == TagDesc.OBJE)
			{
				if (curObjet != null) curObjet.loadDate (decEnr.contenu);
				continue;
			}
			if (decEnr.tag == DEAT && ligneStatus[0] == TagDesc.INDI)
			{
				curEvent = zeIndividu.createEvent (decEnr.contenu, DEAT);
				curEventLevel = decEnr.level;
				continue;
			}
			if (decEnr.tag == DEST && ligneStatus[0] == HEAD)
			{
				continue;
			}
			if (decEnr.tag == DSCR && ligneStatus[0] == TagDesc.INDI)
			{
				curEvent = zeIndividu.createEvent (decEnr.contenu, DSCR);
				curEventLevel = decEnr.level;
				continue;
			}
			if (decEnr.tag == EMIG && ligneStatus[decEnr.level - 1] == TagDesc.INDI)
			{
				curEvent = zeIndividu.createEvent (decEnr.contenu, EMIG);
				curEventLevel = decEnr.level;
				continue;
			}
			if (decEnr.tag == TagDesc.EVEN)
			{
				if (decEnr.level > 0)
				{
					// Inside a citation, EVEN only records the event text in curSourceCit.event.
					if (ligneStatus[decEnr.level - 1] == TagDesc.SOUR)
					{
						if (curSourceCit == null)
						{
							Log.println (Mess.iformat (75, numRec));
							continue;
						}
						curSourceCit.event = decEnr.contenu;
						continue;
					}
					if (ligneStatus[0] == TagDesc.INDI)
					{
						curEvent = zeIndividu.createEvent (decEnr.contenu, TagDesc.EVEN);
						curEventLevel = decEnr.level;
						continue;
					}
					if (ligneStatus[0] == TagDesc.FAM)
					{
						curEvent = zeFamille.loadComponent (decEnr.getId(), decEnr.tag);
						curEventLevel = decEnr.level;
						continue;
					}
				}
				if (decEnr.level > 1 && ligneStatus[decEnr.level - 2] == TagDesc.SOUR &&
					ligneStatus[decEnr.level - 1] == DATA)
				{
					if (zeSource == null)
					{
						Log.println (Mess.iformat (75, numRec));
						continue;
					}
					curEvent = new Event (decEnr.contenu, decEnr.tag);
					curEventLevel = decEnr.level;
					// ajout en fin de la liste des evenements de la source
					Event event = zeSource.event;
					if (event == null)
					{
						zeSource.event = curEvent;
					}
					else
					{
						while (event.nextEvent != null) event = event.nextEvent;
						event.nextEvent = curEvent;
					}
					continue;
				}
			}
			if (decEnr.tag == FAMC)
			{
				String idf = decEnr.getId();

				if (idf == null)
				{
					Log.println (Mess.iformat (76, numRec, pTxt));
					continue;
				}
				// Only FAMC lines inside INDI records are collected. The ids wait in tbIdFamC
				// until the next level-0 line.
				if (ligneStatus[0] == TagDesc.INDI)
				{
					// Ids beyond the count analyse found for one record are logged and dropped.
					if (numFamC >= maxFamC)
					{
						Log.println (Mess.iformat (77, numFamC));
						continue;
					}
					tbIdFamC [numFamC] = idf; 
					// No pedigree until a PEDI line gives one, not the previous individual's.
					tbFamC [numFamC] = null;
					numFamC++;
					// When the parent line is BIRT or ADOP, the id is also linked to that
					// event.
					if (ligneStatus[decEnr.level - 1] == BIRT ||
						ligneStatus[decEnr.level - 1] == ADOP)
					{
						if (curEvent != null)
						{
							curEvent.loadFamc (idf);
						}
					}
					continue;
				}
			}
			if (decEnr.tag == FAMS)
			{
				String idf = decEnr.getId();

				if (idf == null)
				{
					Log.println (Mess.iformat (76, numRec, pTxt));
					continue;
				}
				if (ligneStatus[0] == TagDesc.INDI)
				{
					if (numFamS >= maxFamS)
					{
						Log.println (Mess.iformat (78, numFamS));
						continue;
					}
					else
					{
						tbIdFamS [numFamS] = idf;
						numFamS++;
					}			
					continue;
				}
			}
			if (decEnr.tag == FILE && decEnr.level >= 1 &&
				ligneStatus[decEnr.level - 1] == TagDesc.OBJE &&
				curObjet != null)
			{
				curObjet.loadFile (decEnr.contenu);
				continue;
			}				
			if (decEnr.tag == FORM && decEnr.level >= 1 &&
				ligneStatus[decEnr.level - 1] == TagDesc.OBJE &&
				curObjet != null)
			{
				curObjet.loadFormat (decEnr.contenu);
				continue;
			}				
			if (decEnr.tag == GIVN)
			{
				// GIVN and SURN go to the open event when the parent is _SHAR, and to the
				// individual in INDI records.
				if (curEvent != null && ligneStatus[decEnr.level - 1] == _SHAR)
				{
					curEvent.loadGivn (decEnr.contenu);
					continue;
				}
				if (ligneStatus[0] == TagDesc.INDI)
				{
					zeIndividu.loadPrenoms (decEnr.contenu);
					continue;
				}
			}
			if (decEnr.tag == GRAD && ligneStatus[decEnr.level - 1] == TagDesc.INDI)
			{
				curEvent = zeIndividu.createEvent (decEnr.contenu, GRAD);
				curEventLevel = decEnr.level;
				continue;
			}
			if (decEnr.tag == HUSB || decEnr.tag == WIFE || decEnr.tag == CHIL)
			{
				// Under an open event, HUSB and WIFE lines only choose which age the next AGE
				// line fills. With no event open they carry an id, loaded into the family in FAM
				// records.
				if (decEnr.tag == HUSB && curEvent != null)
				{
					curEventHusbAge = true;
					curEventWifeAge = false;
					continue;
				}
				if (decEnr.tag == WIFE && curEvent != null)
				{
					curEventWifeAge = true;
					curEventHusbAge = false;
					continue;
				}
				id = decEnr.getId();
				if (id == null)
				{
					Log.println (Mess.iformat (76, numRec, pTxt));
					continue;
				}
				if (ligneStatus[0] == TagDesc.FAM)
				{
					zeFamille.loadComponent (id, decEnr.tag);
					continue;
				}
			}
			if (decEnr.tag == IMMI && ligneStatus[decEnr.level - 1] == TagDesc.INDI)
			{
				curEvent = zeIndividu.createEvent (decEnr.contenu, IMMI);
				curEventLevel = decEnr.level;								
				continue;
			}
			// evenements de famille
			if ((decEnr.tag == MARR || decEnr.tag == DIV || decEnr.tag == MARB || decEnr.tag == MARC
					|| decEnr.tag == MARL || decEnr.tag == MARS || decEnr.tag == ORDI || decEnr.tag == ENGA
					|| decEnr.tag == ANUL || decEnr.tag == DIVF) && ligneStatus[0] == TagDesc.FAM)
			{
				id = decEnr.getId();
				// Family events without an id fall back to the line's content as the key for
				// loadComponent.
				if (id == null || id.length() == 0) id = decEnr.contenu;
				curEvent = zeFamille.loadComponent (id, decEnr.tag);
				curEventLevel = decEnr.level;								
				continue;
			}
			if (decEnr.tag == NAME)
			{
				if (ligneStatus[0] == TagDesc.INDI)
				{
					zeIndividu.loadName (decEnr.contenu);
					continue;
				}
				if (ligneStatus[0] == HEAD)
				{
					continue;
				}
			}
			if (decEnr.tag == NICK && ligneStatus[0] == TagDesc.INDI)
			{
				zeIndividu.loadNick (decEnr.contenu);
				continue;
			}
			
			// *** notes
			if (decEnr.tag == TagDesc.NOTE && decEnr.level >= 1)
			{
				curNoteLevel = decEnr.level;
				String zeId = decEnr.getId();
				if (zeId == null)
				{
					// A note line without an id is appended to a note already open. Otherwise it
					// becomes a new note under a generated id such as "@n1", then "@n2". The
					// counter is static and keeps counting across loads, and an id already in
					// noteHash is logged and the line dropped.
					if (zeNote != null)
					{
						zeNote.charge ('\n' + decEnr.contenu);
						continue;
					}
					// note sans identifiant : creation d'une note fictive
					String idFictif = "@n" + Integer.toString(++numNoteFictive);
					if (base.noteHash == null)
					{
						Log.println (Mess.iformat (79, numRec));
						continue;
					}
					if (base.noteHash.get(idFictif) != null)
					{
						Log.println (Mess.iformat (80, numRec, zeId));
						continue;
					}
					zeNote = base.createNote (idFictif);
					if (zeNote == null || base.noteHash == null)
					{
						continue;
					}
					base.noteHash.put (idFictif, zeNote);
					zeNote.charge (decEnr.contenu);
					zeId = idFictif;
				}
				// The note goes to the first match in this order: individual, individual name
				// under NAME, family, object, source citation, source record, DATA of a
				// source, association, then the open event.
				if (ligneStatus[decEnr.level - 1] == TagDesc.INDI && zeIndividu != null)
				{
					zeIndividu.loadNote (zeId);
					continue;
				}
				if (decEnr.level >= 2 && ligneStatus[decEnr.level - 1] == NAME && 
					ligneStatus[decEnr.level - 2] == TagDesc.INDI && zeIndividu != null)
				{
					zeIndividu.loadNote (zeId);
					continue;
				}
				if (ligneStatus[decEnr.level - 1] == TagDesc.FAM && zeFamille != null)
				{
					zeFamille.loadNote (zeId);
					continue;
				}
				if (ligneStatus[decEnr.level - 1] == TagDesc.OBJE && curObjet != null)
				{
					curObjet.loadNote (zeId);
					continue;
				}
				if (ligneStatus[decEnr.level - 1] == TagDesc.SOUR && curSourceCit != null)
				{
					curSourceCit.loadNote (zeId);
					continue;
				}
				if (ligneStatus[decEnr.level - 1] == TagDesc.SOUR && zeSource != null)
				{
					zeSource.loadNote (zeId);
					continue;
				}
				if (decEnr.level >= 2 && ligneStatus[decEnr.level - 2] == TagDesc.SOUR && 
					ligneStatus[decEnr.level - 1] == DATA && zeSource != null)
				{
					zeSource.loadNote (zeId);
					continue;
				}
				if (ligneStatus[decEnr.level - 1] == ASSO && curAsso != null)
				{
					curAsso.loadNote (zeId);
					continue;
				}
				if (ligneStatus[decEnr.level - 1] == _SHAR && curAsso != null)
				{
					curAsso.loadNote (zeId);
					continue;
				}
				if (curEvent != null)
				{
					curEvent.loadNote (zeId);
					continue;
				}
			}
			
			if (decEnr.tag == NPFX && ligneStatus[0] == TagDesc.INDI)
			{
				zeIndividu.loadPrefixe (decEnr.contenu);
				continue;
			}
			if (decEnr.tag == NSFX && ligneStatus[0] == TagDesc.INDI)
			{
				zeIndividu.loadSuffixe (decEnr.contenu);
				continue;
			}
				
			// The object attaches to the parent line's structure: individual, family, citation
			// before source under SOUR or SOUR/DATA, else the open event. It stays current until
			// a line at its level or above.
			if (decEnr.tag == TagDesc.OBJE && decEnr.level >= 1)
			{
				if (ligneStatus[decEnr.level - 1] == TagDesc.INDI)
				{
					curObjet = zeIndividu.newObjet();
					curObjetLevel = decEnr.level;
					continue;
				}
				if (ligneStatus[decEnr.level - 1] == TagDesc.FAM)
				{
					curObjet = zeFamille.newObjet();
					curObjetLevel = decEnr.level;
					continue;
				}
				if (ligneStatus[decEnr.level - 1] == TagDesc.SOUR || 
					(ligneStatus[decEnr.level - 1] == DATA && decEnr.level > 1 &&
					 ligneStatus[decEnr.level - 2] == TagDesc.SOUR))
				{
					if (curSourceCit != null)
					{
						curObjet = curSourceCit.newObjet();
						curObjetLevel = decEnr.level;
						continue;
					}
					if (zeSource != null)
					{
						curObjet = zeSource.newObjet();
						curObjetLevel = decEnr.level;
						continue;
					}
				}
				if (curEvent != null)
				{
					curObjet = curEvent.newObjet();
					curObjetLevel = decEnr.level;
					continue;
				}
			}

			if (decEnr.tag == OCCU && ligneStatus[0] == TagDesc.INDI)
			{
				curEvent = zeIndividu.createEvent (decEnr.contenu, OCCU);
				curEventLevel = decEnr.level;									
				continue;
			}

			if (decEnr.tag == PAGE && ligneStatus[decEnr.level - 1] == TagDesc.SOUR &&
				curSourceCit != null)
			{
				curSourceCit.chargePage (decEnr.contenu);
				continue;
			}
			if (decEnr.tag == PEDI && decEnr.level >= 2 && ligneStatus[0] == TagDesc.INDI &&
				ligneStatus[decEnr.level - 1] == FAMC)
			{
				// A PEDI line under FAMC fills the slot of the latest collected id, keeping
				// tbFamC aligned with tbIdFamC.
				if (numFamC > 0) tbFamC [numFamC - 1] = decEnr.contenu;
				continue;
			}
			
			if (decEnr.tag == PLAC && curEvent != null)
			{
				curEvent.loadPlac (decEnr.contenu);
				continue;
			}

			if (decEnr.tag == _PRIM && decEnr.level >= 1 &&
				ligneStatus[decEnr.level - 1] == TagDesc.OBJE &&
				curObjet != null)
			{
				curObjet.setPrim (decEnr.contenu);
				continue;
			}				
			
			if (decEnr.tag == PUBL && decEnr.level >= 1 &&
				ligneStatus[decEnr.level - 1] == TagDesc.SOUR &&
				zeSource != null)
			{
				zeSource.chargePubl (decEnr.contenu);
				continue;
			}				
			
			if (decEnr.tag == QUAY && ligneStatus[decEnr.level - 1] == TagDesc.SOUR &&
				curSourceCit != null)
			{
				curSourceCit.chargeQuay (decEnr.contenu);
				continue;
			}				

			if (decEnr.tag == REFN && decEnr.level > 0)
			{
				if (ligneStatus[decEnr.level - 1] == TagDesc.INDI)
				{
					zeIndividu.loadRefn (decEnr.contenu);
					continue;
				}
				if (ligneStatus[decEnr.level - 1] == TagDesc.FAM)
				{
					zeFamille.loadRefn (decEnr.contenu);
					continue;
				}
				if (zeNote != null && ligneStatus[decEnr.level - 1] == TagDesc.NOTE)
				{
					zeNote.chargeRefn (decEnr.contenu);
					continue;
				}
				if (zeSource != null && ligneStatus[decEnr.level - 1] == TagDesc.SOUR)
				{
					zeSource.chargeRefn (decEnr.contenu);
					continue;
				}
			}
			
			if (decEnr.tag == RELA && decEnr.level > 1)
			{
				// With an ASSO or _SHAR parent the relation goes to the open event first, then
				// the individual, then the family.
				if (curEvent != null && (ligneStatus[decEnr.level - 1] == ASSO || ligneStatus[decEnr.level - 1] == _SHAR))
				{
					curEvent.loadRela (decEnr.contenu);
					continue;
				}
				if (ligneStatus[0] == TagDesc.INDI && (ligneStatus[decEnr.level - 1] == ASSO || ligneStatus[decEnr.level - 1] == _SHAR))
				{
					zeIndividu.loadRela (decEnr.contenu);
					continue;
				}
				if (ligneStatus[0] == TagDesc.FAM && (ligneStatus[decEnr.level - 1] == ASSO || ligneStatus[decEnr.level - 1] == _SHAR))
				{
					zeFamille.loadRela (decEnr.contenu);
					continue;
				}
			}				
			
			if (decEnr.tag == RELI)
			{
				if (ligneStatus[decEnr.level - 1] == TagDesc.INDI)
				{
					curEvent = zeIndividu.createEvent (decEnr.contenu, RELI);
					curEventLevel = decEnr.level;
					continue;
				}
				if (curEvent != null)
				{
					curEvent.loadReli (decEnr.contenu);
					continue;
				}
			}			
			
			if (decEnr.tag == RESI)
			{
				if (ligneStatus[decEnr.level - 1] == TagDesc.INDI)
				{
					curEvent = zeIndividu.createEvent (decEnr.contenu, RESI);
					curEventLevel = decEnr.level;
					continue;
				}
				if (ligneStatus[decEnr.level - 1] == TagDesc.FAM)
				{
					curEvent = zeFamille.loadComponent (decEnr.getId(), decEnr.tag);
					curEventLevel = decEnr.level;
					continue;
				}
			}
				
			if (decEnr.tag == RFN && decEnr.level > 0)
			{
				if (ligneStatus[decEnr.level - 1] == TagDesc.INDI)
				{
					zeIndividu.loadRfn (decEnr.contenu);
					continue;
				}
				if (ligneStatus[decEnr.level - 1] == TagDesc.FAM)
				{
					zeFamille.loadRfn (decEnr.contenu);
					continue;
				}
			}
			
			if (decEnr.tag == ROLE && decEnr.level > 1)
			{
				if (ligneStatus[decEnr.level - 1] == _SHAR)
				{
					if (curEvent != null && (ligneStatus[decEnr.level - 1] == ASSO || ligneStatus[decEnr.level - 1] == _SHAR))
					{
						curEvent.loadRela (decEnr.contenu);
						continue;
					}
					if (ligneStatus[0] == TagDesc.INDI && (ligneStatus[decEnr.level - 1] == ASSO || ligneStatus[decEnr.level - 1] == _SHAR))
					{
						zeIndividu.loadRela (decEnr.contenu);
						continue;
					}
					if (ligneStatus[0] == TagDesc.FAM && (ligneStatus[decEnr.level - 1] == ASSO || ligneStatus[decEnr.level - 1] == _SHAR))
					{
						zeFamille.loadRela (decEnr.contenu);
						continue;
					}
				}
				// Under EVEN inside a citation, ROLE sets the citation's role.
				if (ligneStatus[decEnr.level - 1] == TagDesc.EVEN && ligneStatus[decEnr.level - 2] == TagDesc.SOUR)
				{
					if (curSourceCit == null)
					{
						Log.println (Mess.iformat (75, numRec));
						continue;
					}
					curSourceCit.role = decEnr.contenu;
					continue;
				}
			}
			
			if (decEnr.tag == SEX && ligneStatus[0] == TagDesc.INDI)
			{
				zeIndividu.loadSex (decEnr.contenu);
				continue;
			}
			
			if (decEnr.tag == _SHAR)
			{
				int assoType = INCONNU;
				if (decEnr.level - 1 == curEventLevel && curEvent != null)
				{
					if (decEnr.getId() != null)
					{
						curAsso = curEvent.newAsso (decEnr.getId());
						if (ligneStatus[0] == TagDesc.INDI)
						{
							creerAssoInverse (base, TypeAsso.INDI, pTxt, decEnr.getId(), curAsso, curEvent, zeIndividu, null);
						}
						else
						{
							creerAssoInverse (base, TypeAsso.FAM, pTxt, decEnr.getId(), curAsso, curEvent, null, zeFamille);
						}
					}
					else
					{
						// Without an id, an association keyed by the literal "_SHAR" is still
						// created, so the following sub-lines find a curAsso.
						curAsso = curEvent.newAsso ("_SHAR"); 
					}
					curAssoLevel = decEnr.level;
					continue;
				}
				if (ligneStatus[0] == TagDesc.INDI && decEnr.level == 1)
				{
					if (zeIndividu != null)
					{
						curAsso = zeIndividu.newAsso (decEnr.getId());
						curAssoLevel = decEnr.level;
						assoType = TypeAsso.INDI;
					}
					continue;
				}
				if (ligneStatus[0] == TagDesc.FAM && decEnr.level == 1)
				{
					if (zeFamille != null)
					{
						curAsso = zeFamille.newAsso (decEnr.getId());
						curAssoLevel = decEnr.level;
						assoType = TypeAsso.FAM;
					}
					continue;
				}
			}
			
			// citation de source
			if (decEnr.tag == TagDesc.SOUR && decEnr.level >= 1)
			{
				// Citation text written on the SOUR line after the id becomes its content. The
				// citation attaches to the first match among individual, name (under its NAME line),
				// family, association and open event. Otherwise it is logged as unhandled, but it
				// still receives its sub-lines.
				curSourceCitLevel = decEnr.level;
				id = decEnr.getId();
				curSourceCit = new SourceCit (id);
				if (decEnr.getNonId() != null && decEnr.getNonId().length() > 0) 
					curSourceCit.charge (decEnr.getNonId());
				if (ligneStatus[decEnr.level - 1] == TagDesc.INDI && zeIndividu != null)
				{		
					zeIndividu.loadSourceCit (curSourceCit);
					continue;
				}
				if (decEnr.level > 1 && ligneStatus[decEnr.level - 1] == NAME && 
					ligneStatus[decEnr.level - 2] == TagDesc.INDI && zeIndividu != null)
				{		
					zeIndividu.loadNameSource (curSourceCit);
					continue;
				}
				if (ligneStatus[decEnr.level - 1] == TagDesc.FAM && zeFamille != null)
				{		
					zeFamille.loadSourceCit (curSourceCit);
					continue;
				}
				if (ligneStatus[decEnr.level - 1] == ASSO && curAsso != null)
				{
					curAsso.loadSourceCit (curSourceCit);
					continue;
				}
				if (curEvent != null)
				{
					curEvent.loadSourceCit (curSourceCit);
					continue;
				}
			}
			
			if (decEnr.tag == TagDesc.SUBM && ligneStatus[0] == HEAD)
			{
				continue;
			}
			
			if (decEnr.tag == SURN)
			{
				if (curEvent != null && ligneStatus[decEnr.level - 1] == _SHAR)
				{
					curEvent.loadSurn (decEnr.contenu);
					continue;
				}
				if (ligneStatus[0] == TagDesc.INDI)
				{
					zeIndividu.loadNom (decEnr.contenu);
					continue;
				}
			}
			
			if (decEnr.tag == TEXT && decEnr.level >= 1)
			{
				if (ligneStatus[decEnr.level - 1] == TagDesc.SOUR)
				{
					// Here the citation is preferred over the source record, the reverse of the
					// continuation lines.
					if (curSourceCit != null)
					{
						curSourceCit.chargeTexte (decEnr.contenu);
						continue;
					}
					if (zeSource != null)
					{
						zeSource.chargeTexte (decEnr.contenu);
						continue;
					}
				}
				if (ligneStatus[decEnr.level - 1] == DATA && decEnr.level >= 2 &&
					ligneStatus[decEnr.level - 2] == TagDesc.SOUR && curSourceCit != null)
				{
					curSourceCit.chargeTexte (decEnr.contenu);
					continue;
				}
			}
				
			if (decEnr.tag == TITL && decEnr.level > 0)
			{
				// TITL is an object title, an individual event, a source title or a relation,
				// depending on the parent line.
				if (ligneStatus[decEnr.level - 1] == TagDesc.OBJE && curObjet != null)
				{
					curObjet.loadTitle (decEnr.contenu);
					continue;
				}
				if (ligneStatus[decEnr.level - 1] == TagDesc.INDI)
				{
					curEvent = zeIndividu.createEvent (decEnr.contenu, TITL);
					curEventLevel = decEnr.level;								
					continue;
				}
				if (ligneStatus[decEnr.level - 1] == TagDesc.SOUR && zeSource != null) 
				{
					zeSource.chargeTitre (decEnr.contenu);
					continue;
				}
				if (ligneStatus[decEnr.level - 1] == ASSO) 
				{
					if (curEvent != null && ligneStatus[decEnr.level - 1] == ASSO)
					{
						curEvent.loadRela (decEnr.contenu);
						continue;
					}
					if (ligneStatus[0] == TagDesc.INDI && ligneStatus[decEnr.level - 1] == ASSO)
					{
						zeIndividu.loadRela (decEnr.contenu);
						continue;
					}
					if (ligneStatus[0] == TagDesc.FAM && ligneStatus[decEnr.level - 1] == ASSO)
					{
						zeFamille.loadRela (decEnr.contenu);
						continue;
					}
				}
			}
			
			if (decEnr.tag == TIME)
			{
				// Time lines inside a level-1 CHAN line are ignored. Elsewhere they go to the
				// open event.
				if (ligneStatus[1] == CHAN)
				{
					continue;
				}
				if (curEvent != null)
				{
					curEvent.loadTime (decEnr.contenu);
					continue;
				}
			}
			
			if (decEnr.tag == TYPE && decEnr.level > 0)
			{
				// The type goes to the structure the line sits directly under: event first, then
				// association, then name, note reference or source reference.
				if (decEnr.level - 1 == curEventLevel && curEvent != null)
				{
					curEvent.loadType (decEnr.contenu);
					continue;
				}
				if (decEnr.level - 1 == curAssoLevel && curAsso != null)
				{
					curAsso.loadType (decEnr.contenu);
					continue;
				}
				if (ligneStatus[decEnr.level - 1] == NAME && 
					ligneStatus[decEnr.level - 2] == TagDesc.INDI && zeIndividu != null)
				{
					zeIndividu.loadNameType (decEnr.contenu);
					continue;
				}
				if (decEnr.level > 1)
				{
					if (ligneStatus[decEnr.level - 1] == REFN && 
						ligneStatus[decEnr.level - 2] == TagDesc.NOTE && zeNote != null)
					{
						zeNote.chargeType (decEnr.contenu);
						continue;
					}
					if (ligneStatus[decEnr.level - 1] == REFN && 
						ligneStatus[decEnr.level - 2] == TagDesc.SOUR && zeSource != null)
					{
						zeSource.chargeType (decEnr.contenu);
						continue;
					}
				}
			}
			
			if (decEnr.tag == VERS && ligneStatus[0] == HEAD)
			{
				continue;
			}
			
			if (decEnr.tag == WILL && ligneStatus[0] == TagDesc.INDI)
			{
				curEvent = zeIndividu.createEvent (decEnr.contenu, WILL);
				curEventLevel = decEnr.level;
				continue;
			}
				
			// NONSTD lines are dropped silently. Any other line that no branch took is logged.
			if (decEnr.tag != NONSTD)
			{
				Log.println (Mess.iformat (81, numRec, pTxt));
			}
		}
	}
	
	private Individu createIndi (Base base, LigneDec decEnr, String pTxt)
	{
		if (decEnr.tag == TagDesc.INDI)
		{
			if (newLevel[0] == false)
			{
				Log.println (Mess.iformat (82, numRec, pTxt));
				return null;
			}
			String id = decEnr.getId();
			// Une id manquante peut etre genante d'autant plus que pour la construction de 
			//	la note fictive, l'identifiant n'est pas essentiel, ce n'est pas le cas pour
			//	un individu
			if (id == null)
			{
				Log.println (Mess.iformat (76, numRec, pTxt));
				return null;
			}
			curIndividu = null;
			// An individual can already exist because creerAssoInverse created it from an earlier
			// reference. It is then reused and filled in, whereas families, notes and sources with
			// a known id are refused.
			if (base.indiHash != null) curIndividu = (Individu)base.indiHash.get (id);
			if (curIndividu != null)
			{
				return curIndividu;
			}
			curIndividu = base.createIndividu (id, 2);
			if (curIndividu == null)
			{
				return null;
			}
			if (base.indiHash != null)
			{
				base.indiHash.put (id,  curIndividu);
				return curIndividu;
			}
		}
		return null;
	}

	private Famille createFam (Base base, LigneDec decEnr, String pTxt)
	{
		if (decEnr.tag == TagDesc.FAM)
		{
			if (newLevel[0] == false)
			{
				Log.println (Mess.iformat (82, numRec, pTxt));
				return null;
			}
			
			String id = decEnr.getId();
			// Une id manquante peut etre genante d'autant plus que pour la construction de 
			//	la note fictive, l'identifiant n'est pas essentiel, ce n'est pas le cas pour
			//	une famille
			if (id == null)
			{
				Log.println (Mess.iformat (76, numRec, pTxt));
				return null;
			}
			
			// A duplicate id is logged and the record refused, and charge then skips its sub-lines
			// through resetStatus.
			if (base.famHash != null && base.famHash.get (id) != null)
			{
				Log.println (Mess.iformat (84, numRec, id));
				return null;
			}
			else
			{
				curFamille = base.createFamille (id);
				if (curFamille == null)
				{
					return null;
				}
				if (base.famHash != null)
				{
					base.famHash.put (id, curFamille);
					return curFamille;
				}
			}
		}
		return null;
	}
	
	private Note createNote (Base base, LigneDec decEnr, String pTxt)
	{
		if (decEnr.tag == TagDesc.NOTE)
		{
			if (newLevel[0] == false)
			{
				Log.println (Mess.iformat (82, numRec, pTxt));
				return null;
			}
			String id = decEnr.getId();
			if (id == null)
			{
				Log.println (Mess.iformat (76, numRec, pTxt));
				return null;
			}
			if (base.noteHash == null)
			{
				Log.println (Mess.iformat (85, numRec));
				return null;
			}
			if (base.noteHash.get(id) != null)
			{
				Log.println (Mess.iformat (86, numRec, id));
				return null;
			}
			else
			{
				curNote = base.createNote (id);
				if (curNote == null)
				{
					return null;
				}
				if (base.noteHash != null)
				{
					base.noteHash.put (id, curNote);
					// Level 0 means the next level-0 line closes this note. A non-empty contenu2
					// from the record line starts its content.
					curNoteLevel = 0;
					if (decEnr.contenu2 != null && decEnr.contenu2.length() > 0) 
						curNote.charge (decEnr.contenu2);
					return curNote;
				}
			}
		}
		return null;
	}
	
	private Source createSour (Base base, LigneDec decEnr, String pTxt)
	{
		if (decEnr.tag == TagDesc.SOUR)
		{
			if (newLevel[0] == false)
			{
				Log.println (Mess.iformat (82, numRec, pTxt));
				return null;
			}
			String id = decEnr.getId();
			if (id == null)
			{
				Log.println (Mess.iformat (76, numRec, pTxt));
				return null;
			}
			if (base.sourHash == null)
			{
				Log.println (Mess.iformat (87, numRec));
				return null;
			}
			if (base.sourHash.get(id) != null)
			{
				Log.println (Mess.iformat (88, numRec, id));
				return null;
			}
			else
			{
				curSource = base.createSource (id);
				if (curSource == null)
				{
					return null;
				}
				if (base.sourHash != null)
				{
					base.sourHash.put (id, curSource);
					if (decEnr.contenu2 != null && decEnr.contenu2.length() > 0) 
						curSource.charge (decEnr.contenu2);
					// Level 0 means the next level-0 line closes this source.
					curSourceLevel = 0;
					return curSource;
				}
			}
		}
		return null;
	}
	
	/**
	 * Records the association on the individual it points to. A target not met yet is created and
	 * put into indiHash, and createIndi reuses it when its own record comes later. For type
	 * TypeAsso.FAM the husband and wife ids of famInverse are passed along. Returns null when idIndiInverse is null
	 * or the owner required by type is missing.
	 */
	private AssoInverse creerAssoInverse (Base base, int type, String pTxt, 
							String idIndiInverse, Asso asso, Event zeEvent, Individu indiInverse, Famille famInverse)
	{
		String idp, idm;
		Individu zelIndiInverse;
		
		idp = idm = null;
		if (idIndiInverse == null) return null;
		zelIndiInverse = (Individu)base.indiHash.get (idIndiInverse);
		if (zelIndiInverse == null)
		{
			zelIndiInverse = base.createIndividu (idIndiInverse);
			if (zelIndiInverse != null && base.indiHash != null)
			{
				base.indiHash.put (idIndiInverse, zelIndiInverse);
			}
		}
		Log.println ("creerAssoInverse, id=" + idIndiInverse + ", identifiant=" + zelIndiInverse.getIdentifiant());
		if (type == TypeAsso.EVEN && zeEvent == null)
		{
			Log.println (Mess.iformat (217, numRec, pTxt));
			return null;
		}
		if (type == TypeAsso.INDI && indiInverse == null)
		{
			Log.println (Mess.iformat (218, numRec, pTxt));
			return null;
		}
		if (type == TypeAsso.FAM)
		{
			if (famInverse == null)
			{
				Log.println (Mess.iformat (219, numRec, pTxt));
				return null;
			}
			idp = famInverse.husb;
			idm = famInverse.wife;
		}
		return zelIndiInverse.newAssoInverse (type, asso, zeEvent, indiInverse, famInverse, idp, idm); 
	}
	
	/**
	 * Converts one line according to the orgChar in force when it is read: ANSEL through
	 * anselToText, IBMPC through ibmpcToText. ASCII and any other value return the line unchanged.
	 */
	private String toText (String chaine)
	{
		if (orgChar == ASCII)
		{
			return chaine;
		}
		else if (orgChar == ANSEL)
		{
			return anselToText (chaine);
		}
		else if (orgChar == IBMPC)
		{
			return ibmpcToText (chaine);
		}
		return chaine;
	}
	
	/**
	 * Maps one char at a time through a fixed table. Listed single chars are replaced one for one,
	 * and the prefix chars below combine with the char that follows into one output char. Any
	 * other char is copied unchanged.
	 */
	private String anselToText (String ch)
	{
		char cx;

		char cx1;

        // The capacity is only a starting size. The output is never longer than the input, since
        // each case appends at most one char.
        StringBuffer sb = new StringBuffer (ch.length()*2);
		for (int i = 0; i < ch.length(); i++)
		{
			cx = ch.charAt (i);
			switch (cx)
			{
				case (char)(0xa2) :
					sb.append ((char)(0xd8));
					break;

				case (char)(0xa3) :
					sb.append ((char)(0xd0));
					break;

				case (char)(0xa4) :
					sb.append ((char)(0xde));
					break;

				case (char)(0xa5) :
					sb.append ((char)(0xc6));
					break;

				case (char)(0xa6) :
					sb.append ((char)(0x8c));
					break;

				case (char)(0xb2) :
					sb.append ((char)(0xf8));
					break;

				case (char)(0xb3) :
				case (char)(0xba) :
					sb.append ((char)(0xf0));
					break;

				case (char)(0xb4) :
					sb.append ((char)(0xfe));
					break;

				case (char)(0xb5) :
					sb.append ((char)(0xe6));
					break;

				case (char)(0xb6) :
					sb.append ((char)(0x9c));
					break;

				case (char)(0xc0) :
					sb.append ((char)(0xb0));
					break;

				case (char)(0xcf) :
					sb.append ((char)(0xdf));
					break;

    			case (char)(0xe1) :
					// A prefix consumes the next char. At end of line the prefix is dropped. A
					// follower without an entry is copied alone, so a prefix followed by 'x' gives
					// just 'x'.
					i++;
					if (i == ch.length()) break;
					cx1 = ch.charAt (i);
	   				switch (cx1)
    				{
    				    case 'A' :
						    sb.append ((char)(0xc0));
						    break;
						
	    				case 'a' :
	    				    sb.append ((char)(0xe0));
	    				    break;
	    				
    					case 'E' :
					        sb.append ((char)(0xc8));
					        break;
    					
	    				case 'e' :
	    				    sb.append ((char)(0xe8));
	    				    break;
					    
	    				case 'I' :
	        			    sb.append ((char)(0xcc));
	        			    break;
	    				
	    				case 'i' :
	    				    sb.append ((char)(0xec));
	    				    break;
	    				
	    				case 'O' :
						    sb.append ((char)(0xd2));
						    break;
						
	    				case 'o' :
	    				    sb.append ((char)(0xf2));
	    				    break;
	    				
	    				case 'U' :
	    				    sb.append ((char)(0xd9));
	    				    break;
	    				
	    				case 'u' :
							sb.append ((char)(0xf9));
							break;
						
						default :
				            sb.append (cx1);
						    break;
						    			
				    }
				    break;
				
				case (char)(0xe2):
					i++;
					if (i == ch.length()) break;
					cx1 = ch.charAt (i);
	   				switch (cx1)
    				{
    				    case 'A' :
						    sb.append ((char)(0xc1));
						    break;
						
						case 'a' :
						    sb.append ((char)(0xe1));
						    break;
						    
	    				case 'E' :
                			sb.append ((char)(0xc9));
                			 break;
	    				
	    				case 'e' :
	    				    sb.append ((char)(0xe9));
	    				    break;
					    
						case 'I' :
						    sb.append ((char)(0xcd));
						    break;
								    
	    				case 'i' :
	    				    sb.append ((char)(0xed));
	    				    break;
	    				
	    				case 'O' :
						    sb.append ((char)(0xd3));
						    break;
						
	    				case 'o' :
						    sb.append ((char)(0xf3));
						    break;
						    
						case 'U' :
						    sb.append ((char)(0xda));
						    break;
								    
	    				case 'u' :
	    				    sb.append ((char)(0xfa));
	    				    break;
	    				
	    				case 'Y' :
						    sb.append ((char)(0xdd));
						    break;
								    
	    				case 'y' :
	    				    sb.append ((char)(0xfd));
	    				    break;
	    				
	    				default :
				            sb.append (cx1);
						    break;
						    			
				    }
				    break;
				    
				case (char)(0xe3):
					i++;
					if (i == ch.length()) break;
					cx1 = ch.charAt (i);
	   				switch (cx1)
    				{
	    				case 'a' :
	    				    sb.append ((char)(0xe2));
	    				    break;
	    				
						case 'A' :
						    sb.append ((char)(0xc2));
						    break;
								    
	    				case 'e' :
	    				    sb.append ((char)(0xea));
	    				    break;
	    				
	    				case 'E' :
                			sb.append ((char)(0xca));
                			 break;
	    				
	    				case 'i' :
	    				    sb.append ((char)(0xee));
	    				    break;
	    				
						case 'I' :
						    sb.append ((char)(0xce));
						    break;
								    
	    				case 'o' :
						    sb.append ((char)(0xf4));
						    break;
						    
						case 'O' :
						    sb.append ((char)(0xd4));
						    break;
								    
	    				case 'u' :
	    				    sb.append ((char)(0xfb));
	    				    break;
	    				
						case 'U' :
						    sb.append ((char)(0xdb));
						    break;
						    
						default :
				            sb.append (cx1);
						    break;
						    			
				    }
				    break;
				    
				case (char)(0xe4):
					i++;
					if (i == ch.length()) break;
					cx1 = ch.charAt (i);
	   				switch (cx1)
    				{
	    				case 'a' :
	    				    sb.append ((char)(0xe3));
	    				    break;
						
						case 'A' :
						    sb.append ((char)(0xc3));
						    break;
						
						case 'n' :
						    sb.append ((char)(0xf1));
						    break;
						
						case 'N' :
						    sb.append ((char)(0xd1));
						    break;
						
						case 'O' :
						    sb.append ((char)(0xd5));
						    break;
								    
						case 'o' :
						    sb.append ((char)(0xf5));
						    break;
						
						default :
				            sb.append (cx1);
						    break;
						    			
				    }
				    break;
				    
				case (char)(0xe8):
					i++;
					if (i == ch.length()) break;
					cx1 = ch.charAt (i);
	   				switch (cx1)
    				{
    				    case 'A' :
					        sb.append ((char)(0xc4));
						    break;
								    
	    				case 'a' :
	    				    sb.append ((char)(0xe4));
	    				    break;
					    
	    				case 'E' :
				            sb.append ((char)(0xcb));
                			break;
    					
						case 'e' :
						    sb.append ((char)(0xeb));
						    break;
								    
	    				case 'I' :
	    				    sb.append ((char)(0xcf));
	    				    break;
	    				
	    				case 'i' :
	    				    sb.append ((char)(0xef));
	    				    break;
	    				
	    				case 'O' :
						    sb.append ((char)(0xd6));
						    break;
						
	    				case 'o' :
						    sb.append ((char)(0xf6));
						    break;
	    				
	    				case 'U' :
						    sb.append ((char)(0xdc));
							break;
						    
	    				case 'u' :
	    				    sb.append ((char)(0xfc));
							break;
	    				
	    				case 'Y' :
	        			    sb.append ((char)(0x9f));
	        			    break;
	    				
	    				case 'y' :
	    				    sb.append ((char)(0xff));
    				        break;
    					
						default :
				            sb.append (cx1);
						    break;
						    			
				    }
				    break;
				    
				case (char)(0xea):
					i++;
					if (i == ch.length()) break;
					cx1 = ch.charAt(i);
				    switch (cx1)
				    {
				        case 'A' :
				            sb.append ((char)(0xc5));
							break;
							
	    				case 'a' :
	    				    sb.append ((char)(0xe5));
							break;
	    				
						default :
				            sb.append (cx1);
						    break;						    			
				    }
				    break;
					
				case (char)(0xf0) :
					i++;
					if (i == ch.length()) break;
					cx1 = ch.charAt (i);
		    	    switch (cx1)
	    		    {
	    			    case 'C' :
			                sb.append ((char)(0xc7));
				            break;
				    
	    			    case 'c' :
	        			    sb.append ((char)(0xe7));
		        		    break;
	    				
						default :
				            sb.append (cx1);
						    break;						    			
				    }
				    break;
					
				default :
		            sb.append (cx);
				    break;
		    }
		}			    
		return sb.toString();
	}
	
	private String ibmpcToText (String ch)
	{
		char cx;
		
        // A one-for-one table with no entry below 0x80. Unlisted chars are copied unchanged, so
        // the output has exactly the input's length.
        StringBuffer sb = new StringBuffer (ch.length()*2);

		for (int i = 0; i < ch.length(); i++)
		{
			cx = ch.charAt (i);
			switch (cx)
			{
				case (char)(0x80) :
	                sb.append ((char)(0xc7));
					break;

				case (char)(0x81) :
	                sb.append ((char)(0xfc));
					break;

				case (char)(0x82) :
	       		    sb.append ((char)(0xe9));
		       		break;

				case (char)(0x83) :
	       		    sb.append ((char)(0xe2));
		       		break;

				case (char)(0x84) :
	       		    sb.append ((char)(0xe4));
		       		break;

				case (char)(0x85) :
	       		    sb.append ((char)(0xe0));
		       		break;

				case (char)(0x86) :
	       		    sb.append ((char)(0xe5));
		       		break;

				case (char)(0x87) :
	       		    sb.append ((char)(0xe7));
		       		break;

				case (char)(0x88) :
	       		    sb.append ((char)(0xea));
		       		break;

				case (char)(0x89) :
	       		    sb.append ((char)(0xeb));
		       		break;

				case (char)(0x8a) :
	       		    sb.append ((char)(0xe8));
		       		break;

				case (char)(0x8b) :
	       		    sb.append ((char)(0xef));
		       		break;

				case (char)(0x8c) :
	       		    sb.append ((char)(0xee));
		       		break;

				case (char)(0x8d) :
	       		    sb.append ((char)(0xec));
		       		break;

				case (char)(0x8e) :
	       		    sb.append ((char)(0xc4));
		       		break;

				case (char)(0x8f) :
	       		    sb.append ((char)(0xc5));
		       		break;

				case (char)(0x90) :
	       		    sb.append ((char)(0xc9));
		       		break;

				case (char)(0x91) :
	       		    sb.append ((char)(0xe6));
		       		break;

				case (char)(0x92) :
	       		    sb.append ((char)(0xc6));
		       		break;

				case (char)(0x93) :
	       		    sb.append ((char)(0xf4));
		       		break;

				case (char)(0x94) :
	       		    sb.append ((char)(0xf6));
		       		break;

				case (char)(0x95) :
	       		    sb.append ((char)(0xf2));
		       		break;

				case (char)(0x96) :
	       		    sb.append ((char)(0xfb));
		       		break;

				case (char)(0x97) :
	       		    sb.append ((char)(0xf9));
		       		break;

				case (char)(0x98) :
	       		    sb.append ((char)(0xff));
		       		break;

				case (char)(0x99) :
	       		    sb.append ((char)(0xd6));
		       		break;

				case (char)(0x9a) :
	       		    sb.append ((char)(0xdc));
		       		break;

				case (char)(0x9b) :
	       		    sb.append ((char)(0xf8));
		       		break;

				case (char)(0x9c) :
		       		sb.append ((char)(0xa3));
		       		break;

				case (char)(0x9d) :
		       		sb.append ((char)(0xd8));
		       		break;

				case (char)(0x9e) :
		       		sb.append ((char)(0xd7));
		       		break;

				case (char)(0xa0) :
		       		sb.append ((char)(0xe1));
		       		break;

				case (char)(0xa1) :
		       		sb.append ((char)(0xed));
		       		break;

				case (char)(0xa2) :
		       		sb.append ((char)(0xf3));
		       		break;

				case (char)(0xa3) :
		       		sb.append ((char)(0xfa));
		       		break;

				case (char)(0xa4) :
		       		sb.append ((char)(0xf1));
		       		break;

				case (char)(0xa5) :
		       		sb.append ((char)(0xd1));
		       		break;

				case (char)(0xa6) :
		       		sb.append ((char)(0xaa));
		       		break;

				case (char)(0xa7) :
		       		sb.append ((char)(0xba));
		       		break;

				case (char)(0xa8) :
		       		sb.append ((char)(0xbf));
		       		break;

				case (char)(0xa9) :
		       		sb.append ((char)(0xae));
		       		break;

				case (char)(0xab) :
		       		sb.append ((char)(0xbd));
		       		break;

				case (char)(0xac) :
		       		sb.append ((char)(0xbc));
		       		break;

				case (char)(0xad) :
		       		sb.append ((char)(0xa1));
		       		break;

				case (char)(0xae) :
		       		sb.append ((char)(0xab));
		       		break;

				case (char)(0xaf) :
		       		sb.append ((char)(0xbb));
		       		break;

				case (char)(0xb5) :
		       		sb.append ((char)(0xc1));
		       		break;

				case (char)(0xb6) :

		       		sb.append ((char)(0xc2));
		       		break;
		       		
				case (char)(0xb7) :
					sb.append ((char)(0xc0));
					break;

				case (char)(0xb8) :
					sb.append ((char)(0xa9));
					break;

				case (char)(0xbd) :
					sb.append ((char)(0xa2));
					break;

				case (char)(0xbe) :
					sb.append ((char)(0xa5));
					break;

				case (char)(0xc6) :
					sb.append ((char)(0xe3));
					break;

				case (char)(0xc7) :
					sb.append ((char)(0xc3));
					break;

				case (char)(0xcf) :
					sb.append ((char)(0xa4));
					break;

				case (char)(0xd0) :
					sb.append ((char)(0xf0));
					break;

				case (char)(0xd1) :
					sb.append ((char)(0xd0));
					break;

				case (char)(0xd2) :
					sb.append ((char)(0xca));
					break;

				case (char)(0xd3) :
					sb.append ((char)(0xcb));
					break;

				case (char)(0xd4) :
					sb.append ((char)(0xc8));
					break;

				case (char)(0xd6) :
					sb.append ((char)(0xcd));
					break;

				case (char)(0xd7) :
					sb.append ((char)(0xce));
					break;

				case (char)(0xd8) :
					sb.append ((char)(0xcf));
					break;

				case (char)(0xde) :
					sb.append ((char)(0xcc));
					break;

				case (char)(0xe0) :
					sb.append ((char)(0xd3));
					break;

				case (char)(0xe1) :
					sb.append ((char)(0xdf));
					break;

				case (char)(0xe2) :
					sb.append ((char)(0xd4));
					break;

				case (char)(0xe3) :
					sb.append ((char)(0xd2));
					break;

				case (char)(0xe4) :
					sb.append ((char)(0xf5));
					break;

				case (char)(0xe5) :
					sb.append ((char)(0xd5));
					break;

				case (char)(0xe6) :
					sb.append ((char)(0xb5));
					break;

				case (char)(0xe7) :
					sb.append ((char)(0xfe));
					break;

				case (char)(0xe8) :
					sb.append ((char)(0xde));
					break;

				case (char)(0xe9) :
					sb.append ((char)(0xda));
					break;

				case (char)(0xea) :
					sb.append ((char)(0xdb));
					break;

				case (char)(0xeb) :
					sb.append ((char)(0xd9));
					break;

				case (char)(0xec) :
					sb.append ((char)(0xfd));
					break;

				case (char)(0xed) :
					sb.append ((char)(0xdd));
					break;

				case (char)(0xf1) :
					sb.append ((char)(0xb1));
					break;

				case (char)(0xf3) :
					sb.append ((char)(0xbe));
					break;

				case (char)(0xf4) :
					sb.append ((char)(0xb6));
					break;

				case (char)(0xf5) :
					sb.append ((char)(0xa7));
					break;

				case (char)(0xf6) :
					sb.append ((char)(0xf7));
					break;

				case (char)(0xf7) :
					sb.append ((char)(0xb8));
					break;

				case (char)(0xf8) :
					sb.append ((char)(0xb0));
					break;

				case (char)(0xf9) :
					sb.append ((char)(0xa8));
					break;

				case (char)(0xfa) :
					sb.append ((char)(0xb7));
					break;

				case (char)(0xfb) :
					sb.append ((char)(0xb9));
					break;

				case (char)(0xfc) :
					sb.append ((char)(0xb3));
					break;

				case (char)(0xfd) :
					sb.append ((char)(0xb2));
					break;

				default :
		            sb.append (cx);
				    break;
		    }
		}			
		return sb.toString();
	}

	private void resetStatus (int level)
	{
		// Clears every slot from level onward to -1, level itself included, so callers write that
		// slot right after. A level at or beyond the array length changes nothing.
		if (level > ligneStatus.length) return;
		for (int i = level; i < ligneStatus.length; i++) ligneStatus[i] = -1;
	}
}
