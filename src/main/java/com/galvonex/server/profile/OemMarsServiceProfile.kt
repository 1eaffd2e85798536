package com.galvonex.server.profile

import service.ServiceProfile

/** Service profile of the custom (OEM) environment (type 100), configured from the stored OEM config. */
class OemMarsServiceProfile : ServiceProfile
