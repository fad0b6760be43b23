/*
 * Opens a URL by the platform preference: on WINDOWS through the Win32 shell, on any platform
 * other than WINDOWS or MAC by running the configured browser command with the URL appended, and
 * on MAC it does nothing.
 */
package com.briteria.adtoone;

import com.briteria.adtoone2.PmlProperty;
import com.briteria.adtoone2.Res;
import com.briteria.sol1.awt.DialogOK;
import com.briteria.sol1.io.ShellWin32;

import java.io.IOException;

public class ShowHTMLPage {
	public static void show(String url){
		String platform = PmlProperty.get(PmlProperty.PREF_PLATFORM);
		if(platform.equals("WINDOWS")){
			ShellWin32 shell = new ShellWin32();
			shell.execItemFile(url, "", 0, 0);
		}else if(platform.equals("MAC")){
		}else{
			String commandStr = PmlProperty.get(PmlProperty.PREF_BROWSER);
			try{
			    // Runtime.exec(String) splits the joined command on whitespace, so the browser
			    // command may carry its own arguments, and the URL becomes the last argument.
			    Runtime.getRuntime().exec(commandStr+" "+url);
			}catch (IOException ie){
				// A browser command that cannot be started shows an error dialog asking the user
				// to set the browser.
				DialogOK dlogOK = new DialogOK(
					null,"Error:",Res.getLocalizedString("setBrowser"),DialogOK.ICON_ERROR,true);
				dlogOK.setVisible(true);
				dlogOK.dispose();
			}


		}
	}
}
