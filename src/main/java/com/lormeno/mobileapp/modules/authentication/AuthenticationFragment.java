package com.lormeno.mobileapp.modules.authentication;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lormeno.mobileapp.R;
import com.lormeno.mobileapp.SmartApplication;
import com.lormeno.mobileapp.authentication.AuthenticationListener;
import com.lormeno.mobileapp.authentication.AuthenticationManager;
import com.lormeno.mobileapp.fragments.SmartInputViewFragment;
import com.lormeno.mobileapp.modules.dcm.modulehelpers.FlexButtonHandler;
import com.lormeno.mobileapp.utilities.debug.DebugLog;

import org.json.JSONObject;

/**
 * This is the AuthenticationModule Layout. It can support either a simple
 * UserName/password view inflated from a layout, or can support DCM UDF Views
 * for Login when input view config data is available.  Otherwise this class
 * populates userName and password text fields, having a submit button
 * that initiates the AuthenticationManager. Values from UserName/password fields, 
 * and Views are sent to the provided auth url.
 * 
 */
public class AuthenticationFragment extends SmartInputViewFragment 
{
    private static final String KEY_AUTH_URL = "auth_url";
    private static final String USERNAME = "UserName";
    private static final String PASSWORD = "password";
    
    /**
     * Static, so it holds whichever listener AuthenticationModule set last; it must be set before
     * a non-null response reaches uploadFinished.
     */
    private static AuthenticationListener sAuthSuccessListener;
    
    private String mAuthUrl;
    private EditText mUsername;
    private EditText mPassword;
    
    private View mSubmitButton;
    
    /**
     * Returns a new instance of the Authentication fragment
     */
    public static AuthenticationFragment newInstance( String mboId, String authUrl )
    {
        // These arguments are read back in onCreate under the same keys.
        Bundle args = new Bundle();
        args.putString( "key_mboId",  mboId );
        args.putString( KEY_AUTH_URL, authUrl );
        
        AuthenticationFragment frag = new AuthenticationFragment();
        frag.setArguments(args);
        return frag;
    }
    
    /**
     * Provide the AuthenticationListener Interface to this Fragment.  This is needed for when DCM Properties are desired for the login view.
     * Responses from the submit are passed to this listener.
     */
    public static void setAuthSuccessListener( AuthenticationListener listener )
    {
        sAuthSuccessListener = listener;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        //get passed arguments
        Bundle args = getArguments();
        if( args != null )
        {
            mSelectedMboId = args.getString( "key_mboId" );
            mAuthUrl = args.getString( KEY_AUTH_URL );
        }
        
    }

    /**
     * Leaves mViewConfigData untouched unless input view config exists; onCreateView picks the
     * plain layout while it is still null.
     */
    @Override
    protected void getConfigJsonViewData() 
    {
        DebugLog.method( DebugLog.START_END_METHOD, mConfigJsonData);
        
        if( mConfigJsonData != null && mConfigJsonData.views != null )
            if (mConfigJsonData.views.mInputViewConfigData != null)
            {
                mViewConfigData = mConfigJsonData.views.mInputViewConfigData;
            }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        DebugLog.method( DebugLog.START_METHOD, mConfigJsonData );
        View view = null;
        // Two modes: the inflated username/password layout, or the config-driven UDF view built by
        // the superclass.
        if( mViewConfigData == null )
        {
            //inflate the layout XML
            view = inflater.inflate( R.layout.authentication_layout, null );
            if (view != null)
            {
            	//If there is a splashscreen apply its background to the login view.
            	if( SmartApplication.getSplashScreenResId() > 0 ) 
                {
            	    view.setBackgroundResource( SmartApplication.getSplashScreenResId() );
                }
            	
            	//log the view
                DebugLog.d(view);
            	
                final Button submit = (Button) view.findViewById( R.id.buttonAuthenticationSubmit );
                // Kept so uploadFinished can hand the pressed button to the listener along with
                // the response.
                mSubmitButton = submit;

                mUsername = (EditText) view.findViewById( R.id.authenticationUserName );
                mPassword = (EditText) view.findViewById( R.id.authenticationPassword );
                
                //listen for submit clicks
                submit.setOnClickListener( new View.OnClickListener() 
                {
                    
                    @Override
                    public void onClick(View v)
                    {
                        //disable button
                        submit.setEnabled( false );
                        // The button stays disabled here; this class does not re-enable it, the
                        // listener receives it with the response.
                        uploadData( null );
                    }    
                    
                });  
                
            }
        }
        else
        {
            //mark this as a UDF view
            mSmartActivity.setIsUDF( true );

            //make sure that this fragment receives the flex button handler's callbacks
            FlexButtonHandler.setOnMenuItemListener( this );
            
            //call super to use the SmartInputViewFragment Declared Usage
            view = super.onCreateView(inflater, container, savedInstanceState);
        }
        
        DebugLog.method( DebugLog.END_METHOD, view );
        return view;
    }

    @Override
    public boolean onButtonClick(FlexButtonHandler.ButtonTypes buttonType, View button) 
    {
        DebugLog.method( DebugLog.START_END_METHOD, buttonType, button );
        
        // Only the UDF submit button is handled; false is returned in every case.
        if( FlexButtonHandler.ButtonTypes.btn_udfsubmit.equals( buttonType ) )
        {
            // Remembered so the response goes back to the button that was actually pressed.
            mSubmitButton = button;
          
            if( mDetailViewLayout.requiredFieldsReady() )
            {
                //disable
                button.setEnabled( false );
                
                //get contentValues for the user fields
                ContentValues values = mDetailViewLayout.getContentValues();
                
                //get the username and password according to db
                String username = values.getAsString( "Username" );
                String userPassword = values.getAsString( "Password" );
                
                DebugLog.d( "username=" + username );
                
                //place these as a new set of values
                ContentValues authValues = new ContentValues();
                // Values read under the "Username" and "Password" columns are re-keyed with the
                // field names from authOptionsData, which must be present in UDF mode.
                authValues.put( mConfigJsonData.authOptionsData.fieldKeys.username, username );
                authValues.put( mConfigJsonData.authOptionsData.fieldKeys.password, userPassword );
                
                AuthenticationManager.startAuthenticationService( mSmartActivity, mConfigJsonData, mAuthUrl, authValues, mSelectedMboId );
            }
            else
            {
                Toast.makeText( mSmartActivity, R.string.missing_required_fields, Toast.LENGTH_SHORT ).show();
            }
        }
        
        return false;
    }
    
    @Override
    public void uploadData(String guid) 
    {
        // guid is ignored. Fields are sent as "UserName" and "password"; a missing field or null
        // text is left out rather than sent empty.
        DebugLog.method( DebugLog.START_END_METHOD, guid );
        
        //package UserName/password data into a ContentValues obj
        ContentValues values = new ContentValues();        
        if( mUsername != null && mUsername.getText() != null)
        {
            values.put( USERNAME, mUsername.getText().toString() );
        }
        
        if( mPassword != null && mPassword.getText() != null )
        {
            values.put( PASSWORD, mPassword.getText().toString() );
        }
            
            AuthenticationManager.startAuthenticationService( mSmartActivity, mConfigJsonData, mAuthUrl, values, mSelectedMboId );
    }
    
    @Override
    protected void uploadFinished(JSONObject response) 
    {
        DebugLog.method( DebugLog.START_END_METHOD, response );
        
        //TODO - what to do with failed login
        if( response != null )
        {
            // Only non-null responses reach the listener; on null the submit button stays
            // disabled.
            sAuthSuccessListener.onAuthenticationResponse( response, mSubmitButton );
        }
    }
}
