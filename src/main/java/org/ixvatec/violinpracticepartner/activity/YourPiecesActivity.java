package org.ixvatec.violinpracticepartner.activity;

/**
 * The screen the download notifications open.
 */
public class YourPiecesActivity extends BaseActivity {
}
