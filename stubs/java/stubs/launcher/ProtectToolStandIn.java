// Stand-in for the protect tool jar (NHPProtect-exe.jar) that the launcher downloads and runs: that tool is
// a host program that is not rebuilt here. It only prints the arguments it was given and exits 0.
package stubs.launcher;

public class ProtectToolStandIn {

	public static void main(String[] args) {
		System.out.println("ProtectToolStandIn args: " + String.join(" ", args));
		System.exit(0);
	}
}
