package com.pelnemex.mirrorreceiver.vnc.bean;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ImageView;

import com.antlersoft.android.dbimpl.NewInstance;
import com.pelnemex.mirrorreceiver.vnc.draw.COLORMODEL;

import vnc.AbstractConnectionBean;

public class ConnectionBean extends AbstractConnectionBean implements Comparable<ConnectionBean> {
	  /**
	   * Factory that lets the database layer create empty beans when loading rows.
	   */
	  public final static NewInstance<ConnectionBean> newInstance = new NewInstance<ConnectionBean>()
	  {
		  @Override
	    public ConnectionBean get()
	    {
	      return new ConnectionBean();
	    }
	  };

	/**
	 * _Id 0 marks an unsaved bean (see isNew). The remaining values are defaults for a fresh
	 * connection, such as port 5900.
	 */
	public ConnectionBean(){

		set_Id( 0);

		setAddress("");
	    setPassword("");
	    setKeepPassword(true);
		setNickname("test");
		setUserName("test");
		setPort(5900);
		setColorModel(COLORMODEL.C24bit.nameString());
		setScaleMode(ImageView.ScaleType.MATRIX);
		setInputMode("TOUCHPAD_MODE");
		setRepeaterId("");
		setMetaListId( 1);
	}

	public int versionCode = 0;
	public int phoneW;
	public int phoneH;
	public int deviceType;

	/** Check whether bean is new, based on whether its ID is set */
	public boolean isNew() {
		return get_Id() == 0;
	}

	  /**
	  * Save the contents of this ConnectionBean to a connection data database
	  * The _Id field of a new bean is set as a side effect of the save
	  *
	  */
	  public void save(SQLiteDatabase database)
	  {
	    ContentValues values = Gen_getValues();
	    // Do not save ID; that is special
	    values.remove("_id");

	    // When the password is not kept, an empty string is stored in its place.
	    if (!getKeepPassword()) {
		    values.put("PASSWORD", "");
	    }

        if (isNew()) {
        	// insert() returns the new row id, or -1 on error. After this call the bean no longer
        	// counts as new.
        	set_Id(database.insert("CONNECTION_BEAN", null, values));
	    }
	    else
	    {
	    	database.update("CONNECTION_BEAN", values, "_id = ?",
	    			new String[] { Long.toString(get_Id())});
	    }
	  }

	public ImageView.ScaleType getScaleMode() {
		// valueOf throws IllegalArgumentException if the stored string is not a ScaleType name.
		return ImageView.ScaleType.valueOf(getScaleModeAsString());
	}

	public void setScaleMode(ImageView.ScaleType scaleMode) {
		setScaleModeAsString(scaleMode.toString());
	}

	public String toString() {
		if (isNew()) {
			return "New";
		} else {
			return getNickname() + ":" + getAddress() + ":" + getPort();
		}
	}

	// Sort by nickname, then address, then port
	public int compareTo(ConnectionBean another) {
		int result = getNickname().compareTo(another.getNickname());
		if (result == 0) {
			result = getAddress().compareTo(another.getAddress());
			if (result == 0) {
				// Ports fall within 0–65535, so this subtraction cannot overflow.
				result = getPort() - another.getPort();
			}
		}
		return result;
	}
}
