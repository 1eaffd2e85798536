package com.galvonex.domain

/**
 * The workbench head-case setting of the portal answer, cached as JSON in the team config.
 */
class HeadCaseBean
