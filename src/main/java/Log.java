/**
 * Journal de l'application : tout passe par System.out, que main() redirige vers log.txt.
 */
class Log {
	public static void print(String s) {
		System.out.print(s);
	}

	public static void println(String s) {
		System.out.println(s);
	}

	public static void println() {
		System.out.println();
	}
}
