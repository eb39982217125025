/*
 * Inflates each generated view binding for the staff and technical layouts, using the layout
 * inflater of a launched sign-in activity. If a layout and its binding disagree, inflation throws,
 * so this test fails whenever a view is renamed, removed or changes type.
 */
package com.jalvavo.app

import com.jalvavo.app.databinding.ActivityStaffDashboardBinding
import com.jalvavo.app.databinding.ActivityTechnicalDashboardBinding
import com.jalvavo.app.databinding.ActivityTechnicalEarningsBinding
import com.jalvavo.app.databinding.ActivityTechnicalJobsBinding
import com.jalvavo.app.databinding.ActivityTechnicalReferralWithdrawalRequestBinding
import com.jalvavo.app.databinding.ActivityTechnicalReferralWithdrawalsBinding
import com.jalvavo.app.databinding.ActivityTechnicalReferralsBinding
import com.jalvavo.app.databinding.ActivityTechnicalSubscriptionBinding
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingsTest {

    @Test
    fun eachBindingInflatesItsLayout() {
        // bind() throws when a view is missing or of another type; a themed activity inflates them.
        val inflater = launch(LoginActivity::class.java).layoutInflater
        // The staff dashboard binding must also have its root view be the same object as its
        // drawerLayout view.
        ActivityStaffDashboardBinding.inflate(inflater).let { assertSame(it.root, it.drawerLayout) }
        ActivityTechnicalDashboardBinding.inflate(inflater)
        ActivityTechnicalEarningsBinding.inflate(inflater)
        ActivityTechnicalJobsBinding.inflate(inflater)
        ActivityTechnicalReferralWithdrawalRequestBinding.inflate(inflater)
        ActivityTechnicalReferralWithdrawalsBinding.inflate(inflater)
        ActivityTechnicalReferralsBinding.inflate(inflater)
        ActivityTechnicalSubscriptionBinding.inflate(inflater)
    }
}
