/*
 * Forwards a button press to Unity as the stored method on the stored game object, with an empty
 * message; the dialog and the button index are ignored, so each button needs its own instance.
 */
package net.braralix.nativeunityplugin;

import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

// Calls the given method on the given Unity game object when its dialog button is pressed.
public class DialogOnClicker implements DialogInterface.OnClickListener {
	private String gameObjectName;
	private String methodName;

	public DialogOnClicker(String gameObjectName, String methodName) {
		this.gameObjectName = gameObjectName;
		this.methodName = methodName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UnityPlayer.UnitySendMessage(gameObjectName, methodName, "");
	}
}
