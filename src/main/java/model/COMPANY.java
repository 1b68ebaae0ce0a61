/*
 * Pairs a company name with its product list, which the adapter reads for its child rows. The list
 * is held as given, so later changes to it show through.
 */
package model;

import java.util.ArrayList;

/**
 * A company of the city with its rate list.
 */
public class COMPANY {
    private String companyName;
    private ArrayList<PRODUCT> listProduct;

    public COMPANY(String companyName, ArrayList<PRODUCT> listProduct) {
        this.companyName = companyName;
        this.listProduct = listProduct;
    }

    public String getCompanyName() {
        return companyName;
    }

    public ArrayList<PRODUCT> getListProduct() {
        return listProduct;
    }
}
