/*
 * Registers two result launchers, one for a folder picker and one for starting activities for a
 * result, each reporting to its own ActivityResultDispatcher tagged 0 or 1.
 */
package com.velvera.collabpdf.activity;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import app.handlers.ActivityResultDispatcher;
import app.handlers.PathPickListener;
import app.handlers.FolderPickerContract;
import app.handlers.FileMover;

public class BaseActivity extends AppCompatActivity{
    public PathPickListener sessionManager;
    public FileMover appSettings;
    /**
     * Registration happens in field initializers so it is done before the activity starts, as the
     * Activity Result API requires.
     */
    public final ActivityResultLauncher documentPickerLauncher = registerForActivityResult(
            new FolderPickerContract(),
            new ActivityResultDispatcher(this,0)
    );
    public final ActivityResultLauncher<Intent> startActivityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultDispatcher(this,1)
    );
}
