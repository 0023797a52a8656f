package org.ixvatec.violinpracticepartner.activity;

/**
 * The screen the splash screen hands over to.
 */
public class MainActivity extends BaseActivity {
}
