/*
 * Points the skin settings in options.txt, in a fixed folder on external storage, at
 * Standard_Custom. isConfigured reads the file, replaces two keys and writes every line back,
 * returning whether that succeeded.
 */
package com.zaltano.utilz;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Scanner;

public class MCUtils {

	private static final File optionsFile = new File(Environment.getExternalStorageDirectory()
			+File.separator+"games"+File.separator+"com.mojang"+File.separator+"minecraftpe", "options.txt");


	private static Boolean optionsFileExists ()
	{
		return optionsFile.exists();
	}
	/*
	1. make sure options.txt exists
	2. read file
	3. point the skin settings to the custom skin
	4. rewrite file
 */
	public static Boolean isConfigured()
	{
		Boolean configured = true;
		if(!optionsFileExists())
			configured = false;
		else {
			try {
				String line;
				ArrayList<String> optionStrings = new ArrayList<>();
				Scanner scanner = new Scanner(optionsFile);
				while (scanner.hasNextLine()) {
					line = scanner.nextLine();
					// Key matching ignores case, so a Game_SkinTypeFull: line is replaced too; all
					// other lines are kept in their order.
					if (line.toLowerCase().startsWith("game_skintypefull:"))
						line = "game_skintypefull:Standard_Custom";
					else if (line.toLowerCase().startsWith("game_lastcustomskinnew:"))
						line = "game_lastcustomskinnew:Standard_Custom";

					optionStrings.add(line);
				}
				scanner.close();

				PrintWriter writer = new PrintWriter(optionsFile.getAbsolutePath());
				int i = 0;
				while (i < optionStrings.size()) {
					// Every line is written back with a \n ending, whatever ending it had before.
					writer.write(optionStrings.get(i) + "\n");
					i++;
				}
				writer.close();
			} catch (IOException e) {
				// A read or write failure gives false, as a missing file does above.
				configured = false;
			}
		}
		return  configured;
	}

}
