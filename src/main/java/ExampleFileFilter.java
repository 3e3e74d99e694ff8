import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filtre du choix de fichier : les repertoires et les fichiers de l'extension donnee (sans
 * tenir compte de la casse).
 */
class ExampleFileFilter extends FileFilter {
	private String extension;
	private String description;

	ExampleFileFilter(String extension, String description) {
		this.extension = "." + extension.toLowerCase();
		this.description = description;
	}

	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith(extension);
	}

	public String getDescription() {
		return description;
	}
}
