/*
 * Holds the product group id its host sets. The activity test reads this field by name, so
 * renaming it breaks that test.
 */
package org.ixvatec.violinpracticepartner.fragment;

import androidx.fragment.app.Fragment;

/**
 * Syllabus selection for one product group.
 */
public class GetMorePiecesSyllabusFragment extends Fragment {

    private String productGroupId;

    public void setProductGroupId(String productGroupId){
        this.productGroupId = productGroupId;
    }
}
