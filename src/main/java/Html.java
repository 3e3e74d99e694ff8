import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

class Html {
	FileWriter out;
	BufferedWriter leFichier = null;
	String nomFichier;
	String titre;
	String tampon;
	Parametres lesParametres;
	/**
	 * Once set, errIO stays true.
	 */
	boolean errIO = false;
	static FileInputStream LectFichS; // Pour lire les fichiers Top/Bottom
	static BufferedInputStream LectTampS;

	/**
	 * If the file cannot be opened, leFichier stays null and errIO is true. Every later write or
	 * fill then returns false and writes nothing.
	 */
	public Html(String nomFichier, String titre, Parametres lesParametres) {
		boolean etatErreurIO = false;
		this.nomFichier = nomFichier;
		this.lesParametres = lesParametres;

		tampon = "";

		try {
			out = new FileWriter(new File(this.lesParametres.dirHtml,
					this.nomFichier));
		} catch (IOException e) {
			Log.println(Mess.iformat(102, this.nomFichier));
			etatErreurIO = true;
		}

		if (!etatErreurIO) { // on continue la construction
			leFichier = new BufferedWriter(out);
			this.titre = titre;

			// début d'écriture
			write("<html><head>"
					+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">\n"
					+ "<title>" + this.titre + "</title>\n");

			// Si le booléen Top est positionné à on créée les premières lignes du fichier Html
			if (lesParametres.booTopText
					&& !nomFichier.equals(lesParametres.indexNom
							+ lesParametres.leSuffixeDesHtml)) {
				// The index page is recognised by indexNom plus the suffix: it gets TopMain.txt,
				// and all other pages get Top.txt. Both are written inside <head>.
				FichLect("Top.txt");
			}
			// Dans le cas où la page est la homepage (index) --> utiliser le fichier TopMain
			if (lesParametres.booTopTextHP
					&& nomFichier.equals(lesParametres.indexNom
							+ lesParametres.leSuffixeDesHtml)) {
				FichLect("TopMain.txt");
			}

			// Les styles pour le look "Rouge" et "Bleu"
			write("<style type=\"text/css\">");
			write("<!--");
			// Style des liens (Ancre)
			write(".Rouge:link{color: #ff0921;}");
			write(".Rouge:visited{color: #FF7F00;}");
			write(".Rouge:active{color: #ff0000;}");
			write(".Rouge:hover{color: #330000;}");

			write(".Bleu:link{color: #1B019B;}");
			write(".Bleu:visited{color: #66CCCC;}");
			write(".Bleu:active{color: #6600ff;}");
			write(".Bleu:hover{color: #0088ff;}");
			write("// -->");
			write("</style>");

			write("</head>\n");
			write("<body");

			if (lesParametres.booCustomColor) {
				write(" bgcolor=\"#" + lesParametres.couleurFond + "\" text=\"#" + lesParametres.couleurTexte
						+ "\" link=\"#" + lesParametres.couleurLien + "\" vlink=\"#" + lesParametres.couleurLienSuivi + "\"");
			}

			if (nomFichier.equals(lesParametres.indexNom
					+ lesParametres.leSuffixeDesHtml)) {
				if (lesParametres.homePageImage != null) {
					write(" background=\"");
					write(lesParametres.homePageImage);
					write("\" bgproperties=fixed");
				}
			} else { // les autres pages que celle d'index
				if (lesParametres.backGroundImage != null) {
					write(" background=\"");
					write(lesParametres.backGroundImage);
					write("\" bgproperties=fixed");
				}
			}

			write(">");

			// écriture du titre
			if (lesParametres.booBlockquote) {
				write("<blockquote>");
			}
			// The title goes raw into <title> but through convert here.
			writeText("<center><h2>" + this.titre + "</h2></center>\n");
		} else {
			errIO = true;
		}
	}

	/**
	 * Returns true on any I/O error. It returns false both on success and when the file was never
	 * opened. The flush must come first so that buffered text lands before the closing tags.
	 */
	public boolean close() {
		if (leFichier == null) {
			return false;
		}

		// fin d'écriture
		flush();

		if (lesParametres.booBlockquote) {
			write("</blockquote>");
		}

		if (lesParametres.booBottomTextHP
				&& nomFichier.equals(lesParametres.indexNom
						+ lesParametres.leSuffixeDesHtml)) {
			FichLect("BottomMain.txt");
		}

		if (lesParametres.booBottomText
				&& !nomFichier.equals(lesParametres.indexNom
						+ lesParametres.leSuffixeDesHtml)) {
			FichLect("Bottom.txt");
		}

		write("</body></html>");

		try {
			leFichier.close();
		} catch (IOException e) {
			Log.println(Mess.iformat(104, nomFichier));
			errIO = true;
		}
		return errIO;
	}

	/**
	 * The file is resolved against the working directory, not dirHtml. It is read one byte at a
	 * time and each byte becomes one char. CR and LF are dropped, so lines are joined with no
	 * separator and empty lines vanish.
	 */
	private String FichLect(String NomFichier) {
		StringBuffer SB = new StringBuffer();
		int i;

		try {
			LectFichS = new FileInputStream(new File(NomFichier));
		} catch (IOException e) {
			Log.println(Mess.iformat(69) + ": " + NomFichier);
			return "BAD";
		}

		LectTampS = new BufferedInputStream(LectFichS);

		while (true) {
			try {
				i = LectFichS.read();
			} catch (IOException e) {
				Log.println(Mess.iformat(71) + ": " + NomFichier);
				try { LectFichS.close(); } catch (IOException f) {}
				return "BAD";
			}
			if (i == -1) {
				if (SB.length() > 0) {
					write(SB.toString());
				}
				try { LectFichS.close(); } catch (IOException e) {}
				return "OK";
			}

			// -1 = EOF
			// 10 = LF -
			// Carriage Return = 13

			if (i != 10 && i != 13) {
				SB.append((char) i);
			} else {
				if (SB.length() > 0) {
					write(SB.toString());
					SB.delete(0, SB.length());
				}
			}
		}
	}

	public static void createDir(Parametres lesParametres) {
		File f = new File(lesParametres.dirHtml);
		if (f != null) {
			if (!f.exists()) {
				if (!f.mkdirs()) {
					Log.println(Mess.iformat(103, lesParametres.dirHtml));
					// On failure, the code falls back to "html" under the working directory and
					// stores it in lesParametres, so later pages go there.
					// If "html" itself cannot be made, nothing more is tried.
					if (lesParametres.dirHtml.equals("html")) return;
					lesParametres.dirHtml = "html";
					createDir(lesParametres);
				}
			}
		}
	}

	public static void deleteHtml(Parametres lesParametres) {
		File f = new File(lesParametres.dirHtml);
		if (f != null) {
			File[] lesFichiers = f.listFiles();
			if (lesFichiers == null) {
				return;
			}
			if (lesParametres.leSuffixeDesHtml == null) {
				return;
			}

			// This deletes every entry in dirHtml whose path ends with the suffix. A null suffix
			// deletes nothing.
			for (int i = 0; i < lesFichiers.length; i++) {
				if (lesFichiers[i].toString()
						.endsWith(lesParametres.leSuffixeDesHtml)) {
					lesFichiers[i].delete();
				}
			}
		}
	}

	/*
	 * write quand il faut afficher de suite; errIO est positionnée à true lorsqu'il y a eu une
	 * erreur IO
	 */
	public boolean write(String s) {
		if (leFichier == null) {
			return false;
		}
		if (s == null) {
			return errIO;
		}

		// Pending buffered text is flushed first so that output keeps call order. s itself is
		// written raw, without convert.
		flush();

		realwrite(s);

		return errIO;
	}

	private boolean realwrite(String s) {
		try {
			leFichier.write(s);
		} catch (IOException e) {
			Log.println(Mess.iformat(105, nomFichier));
			errIO = true;
		}
		return errIO;
	}

	/* fill écrit dans un tampon qui doit être explicitement vidé */

	public boolean fill(String s) {
		if (leFichier == null) {
			return false;
		}
		if (s == null) {
			return errIO;
		}
		tampon = tampon.concat(s);
		return errIO;
	}

	public boolean writeText(String s) {
		if (leFichier == null) {
			return false;
		}
		if (s == null) {
			return errIO;
		}

		flush();

		int longueur = s.length();
		for (int i = 0; i < longueur; i++) {
			realwrite(convert(s.charAt(i)));
		}
		return errIO;
	}

	/**
	 * Text is converted into the buffer. Only buffered text gets the "<BR>" collapsing done by
	 * flush.
	 */
	public boolean fillText(String s) {
		if (leFichier == null) {
			return false;
		}
		if (s == null) {
			return errIO;
		}

		int longueur = s.length();
		for (int i = 0; i < longueur; i++) {
			tampon = tampon.concat(convert(s.charAt(i)));
		}
		return errIO;
	}

	/**
	 * Unlike write(String), this does not flush, so the character goes out ahead of any text still
	 * held by fill.
	 */
	public boolean write(char c) {
		if (leFichier == null) {
			return false;
		}
		realwrite(c);
		return errIO;
	}

	private boolean realwrite(char c) {
		try {
			leFichier.write(c);
		} catch (IOException e) {
			Log.println(Mess.iformat(105, nomFichier));
			errIO = true;
		}
		return errIO;
	}

	public boolean fill(char c) {
		if (leFichier == null) {
			return false;
		}
		tampon = tampon.concat(String.valueOf(c));
		return errIO;
	}

	/**
	 * Rewrites runs of consecutive "<BR>" as a single one before writing. For example,
	 * "a<BR><BR><BR>b<BR>" becomes "a<BR>b<BR>". Only the exact uppercase form that convert
	 * produces is matched.
	 */
	public void flush() {
		if (tampon == null) {
			tampon = "";
		}
		if (tampon.length() > 0) {
			if (tampon.indexOf("<BR>") == -1) { // cas le plus fréquent ne rien
												// faire
				realwrite(tampon);
				tampon = "";
			} else { // Enlever les sauts de ligne consécutifs
				String s = tampon.substring(0, tampon.indexOf("<BR>") + 4);
				String u = tampon.substring(tampon.indexOf("<BR>") + 4);

				// The condition on tampon never changes inside the loop. The loop ends only
				// through the break, once u holds no more "<BR>".
				while (tampon.indexOf("<BR>") != -1) { // rem le saut de ligne
														// tt de suite enlevé
				// si le saut de ligne est à la fin de l'instruction il n'y a
				// rien
				// à traiter par contre si il y a sauf de ligne + d'autre texte
				// ensuite oui
				while (u.startsWith("<BR>")) { // de la chaine
							u = u.substring(4); // on enlève le BR vide tt de la
												// chaine et suivant à chaque boucle
				}
				if (u.indexOf("<BR>") != -1) {
					s = s.concat(u.substring(0, u.indexOf("<BR>") + 4));
					u = u.substring(u.indexOf("<BR>") + 4);
				} else { // On est à la fin de l'instruction
					s = s.concat(u);
					break;
				}
				} // on repart dans une nouvelle boucle sur toute la chaine,
					// avec le nouveau saut de ligne restant
				realwrite(s);
			}
		}
		tampon = "";
	}

	public boolean htmlbreak() {
		if (leFichier == null) {
			return false;
		}

		write("<hr size=4 width=\"100%\">\n");

		return errIO;
	}

	/**
	 * A newline becomes "<BR>" for flush to collapse. Listed codes become entity references, and
	 * every other character is returned unchanged.
	 */
	private String convert(char c) {
		switch (c) {
		case 10:
			return "<BR>";

		case 138:
			return "&#138;";
		case 140:
			return "&#140;";
		case 154:
			return "&#154;";
		case 156:
			return "&#156;";
		case 159:
			return "&#159;";
		case 176:
			return "&deg;";
		case 192:
			return "&Agrave;";
		case 193:
			return "&Aacute;";
		case 194:
			return "&Acirc;";
		case 195:
			return "&Atilde;";
		case 196:
			return "&Auml;";
		case 197:
			return "&Aring;";
		case 198:
			return "&AElig;";
		case 199:
			return "&Ccedil;";
		case 200:
			return "&Egrave;";
		case 201:
			return "&Eacute;";
		case 202:
			return "&Ecirc;";
		case 203:
			return "&Euml;";
		case 204:
			return "&Igrave;";
		case 205:
			return "&Iacute;";
		case 206:
			return "&Icirc;";
		case 207:
			return "&Iuml;";
		case 208:
			return "&#208;";
		case 209:
			return "&Ntilde;";
		case 210:
			return "&Ograve;";
		case 211:
			return "&Oacute;";
		case 212:
			return "&Ocirc;";
		case 213:
			return "&Otilde;";
		case 214:
			return "&Ouml;";
		case 216:
			return "&Oslash;";
		case 217:
			return "&Ugrave;";
		case 218:
			return "&Uacute;";
		case 219:
			return "&Ucirc;";
		case 220:
			return "&Uuml;";
		case 221:
			return "&#221;";
		case 222:
			return "&#222;";
		case 223:
			return "&#223;";
		case 224:
			return "&agrave;";
		case 225:
			return "&aacute;";
		case 226:
			return "&acirc;";
		case 227:
			return "&atilde;";
		case 228:
			return "&auml;";
		case 229:
			return "&aring;";
		case 230:
			return "&aelig;";
		case 231:
			return "&ccedil;";
		case 232:
			return "&egrave;";
		case 233:
			return "&eacute;";
		case 234:
			return "&ecirc;";
		case 235:
			return "&euml;";
		case 236:
			return "&igrave;";
		case 237:
			return "&iacute;";
		case 238:
			return "&icirc;";
		case 239:
			return "&iuml;";
		case 240:
			return "&#240;";
		case 241:
			return "&ntilde;";
		case 242:
			return "&ograve;";
		case 243:
			return "&oacute;";
		case 244:
			return "&ocirc;";
		case 245:
			return "&otilde;";
		case 246:
			return "&ouml;";
		case 248:
			return "&oslash;";
		case 249:
			return "&ugrave;";
		case 250:
			return "&uacute;";
		case 251:
			return "&ucirc;";
		case 252:
			return "&uuml;";
		case 253:
			return "&#253;";
		case 254:
			return "&#254;";
		case 255:
			return "&yuml;";
		default:
			return String.valueOf(c);
		}
	}
}
