/*
 * Starts a Forge server as a child Java process after checking that the Forge library tree exists
 * under the container home. The first version directory found there picks the unix_args.txt to
 * use, and main's own arguments are passed between that file and a trailing nogui. The child
 * shares this console and is waited on before its exit value is printed. When the tree or a
 * version directory is missing, only a message is printed.
 */
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class CommandRunner {
    public static void main(String[] args) {
        String logo = " ___  ___  _____ ______   _____ ______   ________       \n"
                + "|\\  \\|\\  \\|\\   _ \\  _   \\|\\   _ \\  _   \\|\\   ____\\ \n"
                + "\\ \\  \\\\\\  \\ \\  \\\\\\__\\ \\  \\ \\  \\\\\\__\\ \\  \\ \\  \\___|\n"
                + " \\ \\   __  \\ \\  \\\\|__| \\  \\ \\  \\\\|__| \\  \\ \\  \\ \n"
                + "  \\ \\  \\ \\  \\ \\  \\    \\ \\  \\ \\  \\    \\ \\  \\ \\  \\____  \n"
                + "   \\ \\__\\ \\__\\ \\__\\    \\ \\__\\ \\__\\    \\ \\__\\ \\_______\\          \n"
                + "    \\|__|\\|__|\\|__|     \\|__|\\|__|     \\|__|\\|_______|          \n";
        System.out.println(logo);
        System.out.println("=============================================================");
        System.out.println("您正在使用的是示例控制台，官方网址:www.panel.example，如出现问题请及时寻找客服~");
        System.out.println("=============================================================");

        // 获取目标目录中子目录的名称
        // 设置目标目录的路径
        String targetDirectoryPath = "/home/container/libraries/net/minecraftforge/forge";
        File targetDirectory = new File(targetDirectoryPath);

        // Both checks matter, because exists() alone is also true for a plain file at this path.
        if (targetDirectory.exists() && targetDirectory.isDirectory()) {
            // 获取目录中的所有子目录
            File[] subDirectories = targetDirectory.listFiles(File::isDirectory);
            if (subDirectories != null && subDirectories.length > 0) {
                // File.listFiles guarantees no order, so with several version directories, which
                // one is used is not fixed.
                String firstSubDirectoryName = subDirectories[0].getName();
                System.out.println("您启动的Forge服务器版本为：" + firstSubDirectoryName);
                System.out.println("=============================================================");

                try {
                    // 配置命令参数
                    String javaCommand = "java";
                    // The leading @ makes the java launcher read further options from that file.
                    String userJvmArgsFile = "@user_jvm_args.txt";
                    // The relative path resolves against the working directory set below, matching
                    // the absolute target path.
                    String forgeArgsFile = "@libraries/net/minecraftforge/forge/" + firstSubDirectoryName + "/unix_args.txt";
                    String noguiCommand = "nogui";
                    // 使用ProcessBuilder来执行命令
                    ProcessBuilder processBuilder = new ProcessBuilder(javaCommand, userJvmArgsFile, forgeArgsFile);
                    // The child uses this console directly, so server input and output need no
                    // piping here.
                    processBuilder.inheritIO(); // 继承当前控制台的输入输出
                    // command() returns the builder's live list, giving java, both @files, the
                    // caller's args, then nogui.
                    processBuilder.command().addAll(Arrays.asList(args));
                    processBuilder.command().add(noguiCommand);
                    processBuilder.directory(new File("/home/container/")); // 设置工作目录

                    // 启动进程
                    Process process = processBuilder.start();
                    // 等待进程完成
                    process.waitFor();

                    // 获取并打印进程的退出值
                    System.out.println("Process exit value: " + process.exitValue());
                } catch (IOException | InterruptedException e) {
                    // A failed start or wait ends the launcher with a non-zero status.
                    e.printStackTrace();
                    System.exit(1);
                }
            } else {
                System.out.println("目标目录中没有子目录");
            }
        } else {
            // This branch runs when the Forge library tree is absent.
            System.out.println("=============================================================");
            System.out.println("您正在使用的是示例控制台，官方网址:www.panel.example，如出现问题请及时寻找客服~");
            System.out.println("=============================================================");
            System.out.println("此核心只能启动Forge1.16.5版本以上的服务端,如您选择错误请重新查看后更改, 相关问题解答可查看https://wiki.panel.example");
        }
    }
}
