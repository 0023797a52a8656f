package org.ixvatec.violinpracticepartner.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import org.ixvatec.singingpracticepartner.R;
import org.ixvatec.violinpracticepartner.fragment.GetMorePiecesSyllabusFragment;

/**
 * Hosts the syllabus selection fragment for the product group passed in the launching intent.
 */
public class GetMorePiecesSyllabusSelectActivity extends BaseActivity {
    private GetMorePiecesSyllabusFragment syllabusFragment;
    private String productGroupId = null;

    private void loadProductGroupId() {
        Intent intent = getIntent();
        productGroupId = intent.getStringExtra("org.ixvatec.violinpracticepartner.activity.GetMorePiecesSyllabusSelectActivity.productGroupId");
        // Null during the first call from onCreate on first creation; the id is then set right
        // after the fragment is built.
        if (syllabusFragment != null) {
            syllabusFragment.setProductGroupId(productGroupId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        // On recreation the system has restored the fragment, and loadProductGroupId hands it the id.
        syllabusFragment = (GetMorePiecesSyllabusFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        loadProductGroupId();
        // Only on first creation; on recreation the system restores the container's fragment, and
        // adding another would duplicate it.
        if (savedInstanceState == null) {
            syllabusFragment = new GetMorePiecesSyllabusFragment();
            syllabusFragment.setProductGroupId(productGroupId);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.container, syllabusFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Must precede loadProductGroupId, which reads getIntent(); otherwise the id would still
        // come from the launching intent.
        setIntent(intent);
        loadProductGroupId();
    }
}
