// Stand-in for the Forge server: not Forge, only what the launcher needs to start and talk to.
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ForgeServer {
    public static void main(String[] args) throws IOException {
        System.out.println("ForgeServer stand-in args: " + String.join(" ", args));
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        String line;
        // Echo each console command until "stop" or the end of input
        while ((line = console.readLine()) != null) {
            System.out.println("ForgeServer stand-in got: " + line);
            if (line.equals("stop")) {
                break;
            }
        }
    }
}
